/* Part of the Matisse stand-in (see Matisse): how the picker would load its thumbnails. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
