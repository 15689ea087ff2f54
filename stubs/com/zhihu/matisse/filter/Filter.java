/* Part of the Matisse stand-in (see Matisse): a rule a chosen file must pass to be returned. */
package com.zhihu.matisse.filter;

public abstract class Filter {
    /** Whether the file at this path may be returned. */
    public abstract boolean accept(String path);
}
