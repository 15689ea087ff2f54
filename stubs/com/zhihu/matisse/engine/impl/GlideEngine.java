/* Part of the Matisse stand-in (see Matisse): the Glide image engine (the stand-in shows no thumbnails). */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
