/*
 * Loads images into an ImageView through Glide, from a trimmed URL string or a drawable resource
 * id, and can crop them to rounded corners. Every request is built on the context from
 * AppTrace.getApp() instead of the view's own. The methods share no state and can be called in any
 * order.
 */
package com.syvovan.earphone.platform.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syvovan.earphone.platform.widget.GlideRatioScaleTransForm
import com.syvovan.saas.common.utils.AppTrace

object GlideUtils {

    /**
     * 加载网络图片
     */
    fun loadImage(view: ImageView, url: String) {
        // Disabling hardware bitmaps keeps the decoded pixels in ordinary memory, which bitmap
        // transformations and pixel reads need.
        Glide.with(AppTrace.getApp())
            .load(url.trim())
            .disallowHardwareConfig()
            .into(view)
    }

    /**
     * 加载res图片
     */
    fun loadImage(view: ImageView, resId: Int) {
        Glide.with(AppTrace.getApp())
            .load(resId)
            .disallowHardwareConfig()
            .into(view)
    }


    /**
     * 加载网络图片圆角
     */
    fun loadImageCorners(view: ImageView, url: String, roundingRadius: Int) {
        // The rounding radius is given in pixels.
        val options = RequestOptions.bitmapTransform(RoundedCorners(roundingRadius))
        Glide.with(AppTrace.getApp())
            .load(url.trim())
            .disallowHardwareConfig()
            .apply(options)
            .into(view)
    }

    /**
     * 加载res图片圆角
     */
    fun loadImageCorners(view: ImageView, resId: Int, roundingRadius: Int) {
        val options = RequestOptions.bitmapTransform(RoundedCorners(roundingRadius))
        // Unlike the URL version, this one asks for a half-size thumbnail first and bypasses both
        // the memory and the disk cache, so every call decodes the resource again.
        Glide.with(AppTrace.getApp())
                .load(resId)
                .thumbnail(0.5f)
                // 跳过内存缓存
                .skipMemoryCache( true )
                // 跳过本地缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(options)
                .into(view)
    }

    /**
     * The image is decoded as a Bitmap, with no caching and a half-size thumbnail first, and
     * handed to a GlideRatioScaleTransForm target that wraps the view.
     */
    fun loadOneImage(view:ImageView,url: String){
        Glide.with(AppTrace.getApp())
            .asBitmap()
            .load(url)
            .thumbnail(0.5f)
            // 跳过内存缓存
            .skipMemoryCache( true )
            // 跳过本地缓存
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(GlideRatioScaleTransForm(view))

    }

}
