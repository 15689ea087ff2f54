/*
 * Shows a single image loaded from the first path of a list, and opens a preview of that path over
 * the top activity when the image is tapped.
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

class CombinationViewOneImage constructor(
    context: Context,attributeSet: AttributeSet
    ) : LinearLayout(context, attributeSet){

    private var mIvImage: AppCompatImageView
    private  var mFilePath:String? = null
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.combination_view_one_image, this)
        mIvImage = view.findViewById(R.id.iv_combination_view_one_image)

        mIvImage.setOnClickListener {
            // Before any path is set, or if the stored path is empty, a tap does nothing.
            if(TextUtils.isEmpty(mFilePath)){
                return@setOnClickListener
            }
            val current = ActivityUtils.getTopActivity()
            PreviewPictureActivity.launch(current,mFilePath!!)
        }
    }

    fun setImageViewList(filePathList : List<String>?){
        if (CollectionUtils.isEmpty(filePathList)) {
            return
        }

        // Only index 0 is used, and the other paths are iterated but ignored. A null or empty list
        // returned earlier, keeping any previously shown image and path.
        filePathList!!.forEachIndexed { index, filePath  ->
            if(index == 0){
                mFilePath = filePath
                GlideUtils.loadOneImage(mIvImage, filePath)
            }

        }
    }
}
