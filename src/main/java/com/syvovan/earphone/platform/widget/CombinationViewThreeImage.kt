/*
 * Shows up to three images side by side from a list of file paths and opens a full-screen preview
 * of whichever one is tapped. The constructor inflates the layout and attaches the click listeners
 * once. setImageViewList later fills the path fields that those listeners read, so a tap before
 * any list is set does nothing. Each image is loaded through GlideUtils with rounded corners.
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

class CombinationViewThreeImage(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    /**
     * Bound in init from the inflated layout. The three views map in order to list positions 0, 1
     * and 2.
     */
    private lateinit var mIvImageLeft: AppCompatImageView
    private lateinit var mIvImageCenter: AppCompatImageView
    private lateinit var mIvImageRight: AppCompatImageView

    /**
     * Read when a tap happens, not when the listener is created, so a later call to
     * setImageViewList changes what each tap previews. Null until a path is assigned.
     */
    private var mFilePathLeft: String? = null
    private var mFilePathCenter: String? = null
    private var mFilePathRight: String? = null

    init{
        val layout = LayoutInflater.from(context).inflate(R.layout.combination_view_three_image, this)
        mIvImageLeft = layout.findViewById(R.id.iv_combination_view_three_image_left)
        mIvImageCenter = layout.findViewById(R.id.iv_combination_view_three_image_center)
        mIvImageRight = layout.findViewById(R.id.iv_combination_view_three_image_right)

        mIvImageLeft.setOnClickListener { startPreviewPage(mFilePathLeft)}
        mIvImageCenter.setOnClickListener { startPreviewPage(mFilePathCenter) }
        mIvImageRight.setOnClickListener { startPreviewPage(mFilePathRight) }
    }

    // 跳转到预览图片页面
    private fun startPreviewPage(filePath: String?){
        // A null or empty path means the slot has no image yet, so the tap is ignored. This check
        // is also what keeps the !! below from failing.
        if(TextUtils.isEmpty(filePath)) return
        PreviewPictureActivity.launch(ActivityUtils.getTopActivity(), filePath!!)
    }

    fun setImageViewList(filePathList: List<String>?){
        // A null or empty list returns early and leaves any earlier images and paths in place.
        if(CollectionUtils.isEmpty(filePathList)) return

       var index = 0
        for (filePath in filePathList!!) {
            // Positions past 2 are walked over but ignored. A list of two sets only left and
            // center, and the right slot keeps whatever it showed before.
            when(index){
                0 ->{
                    mFilePathLeft = filePath
                    GlideUtils.loadImageCorners(mIvImageLeft, filePath , 20)
                }
                1 ->{
                    mFilePathCenter = filePath
                    GlideUtils.loadImageCorners(mIvImageCenter, filePath , 20)
                }
                2 ->{
                    mFilePathRight = filePath
                    GlideUtils.loadImageCorners(mIvImageRight, filePath , 20)
                }
            }
            index++
        }

    }

}
