package com.syvovan.earphone.platform.utils

import android.graphics.BitmapFactory
import com.zhihu.matisse.filter.Filter
import java.io.File

/**
 * Picker filter for GIFs: one smaller than minWidth x minHeight or larger than maxSize bytes is not
 * returned. Other images pass.
 */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    override fun accept(path: String): Boolean {
        if (!path.endsWith(".gif", true)) return true
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth >= minWidth && options.outHeight >= minHeight && File(path).length() <= maxSize
    }
}
