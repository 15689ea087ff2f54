/*
 * Stacks network images vertically. Each image is full width, and its height follows the loaded
 * image.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.utils.GlideUtils

class CustomViewVerticalImageView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private var mRootView: LinearLayout? = null

    init{
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_view_verical_imageview, this)
        // inflate with a root and attach set to true returns that root, so this is the view
        // itself, and new images are added after the inflated content.
        mRootView = layout as LinearLayout

    }

    fun loadImageView(urlList: List<String>) {
        // Each call appends. Images from earlier calls stay, and an empty list adds nothing.
        for (url in urlList) {
            val imageView = ImageView(context)
            imageView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            //添加网络图
            GlideUtils.loadImage(imageView, url)
            mRootView?.addView(imageView)
        }
    }
}
