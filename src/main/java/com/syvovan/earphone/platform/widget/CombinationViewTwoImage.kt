/*
 * Two-slot version of the same pattern: a pair of rounded-corner images filled from a path list,
 * each opening the preview page with its own path when tapped. init inflates the layout and
 * attaches listeners that read mFilePathOne and mFilePathTwo at click time. Taps therefore do
 * nothing until setImageViewList has run.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.v.PreviewPictureActivity
import com.syvovan.earphone.platform.utils.GlideUtils
import com.syvovan.saas.common.utils.ActivityUtils
import com.syvovan.saas.common.utils.CollectionUtils

class CombinationViewTwoImage(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private lateinit var mIvImageLeft: AppCompatImageView
    private lateinit var mIvImageRight: AppCompatImageView
    /**
     * Null until setImageViewList assigns them. One pairs with the left view and Two with the
     * right.
     */
    private var mFilePathOne: String? = null
    private var mFilePathTwo: String? = null

    init{
        val layout = LayoutInflater.from(context).inflate(R.layout.combination_view_two_image, this)
        mIvImageLeft = layout.findViewById(R.id.iv_combination_view_two_image_left)
        mIvImageRight = layout.findViewById(R.id.iv_combination_view_two_image_right)

        mIvImageLeft.setOnClickListener { startPreviewPage(mFilePathOne) }
        mIvImageRight.setOnClickListener { startPreviewPage(mFilePathTwo)}
    }

    // 跳转到预览图片页面
    private fun startPreviewPage(filePath: String?){
        // Skips taps on slots that have no path, which also keeps the !! on the next line from
        // failing.
        if(TextUtils.isEmpty(filePath)) return
        PreviewPictureActivity.launch(ActivityUtils.getTopActivity(), filePath!!)
    }

    fun setImageViewList(filePathList: List<String>?){
        // Null or empty input returns without clearing earlier images.
        if(CollectionUtils.isEmpty(filePathList)) return

        var index = 0
        for (filePath in filePathList!!) {
            // Only indexes 0 and 1 are used. For example, a list of three loads the first two
            // paths and ignores the third.
            when(index){
                0 ->{
                    mFilePathOne = filePath
                    GlideUtils.loadImageCorners(mIvImageLeft, filePath, 20)
                }
                1 ->{
                    mFilePathTwo = filePath
                    GlideUtils.loadImageCorners(mIvImageRight, filePath, 20)
                }
            }

            index++
        }
    }
}
