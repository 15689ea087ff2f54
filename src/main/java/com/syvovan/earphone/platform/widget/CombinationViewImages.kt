/*
 * Chooses among three child image layouts by how many file paths are given, shows only that one,
 * hides the other two, and passes the whole list to it.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.syvovan.earphone.platform.R
import com.syvovan.saas.common.utils.CollectionUtils

class CombinationViewImages constructor(
    context: Context,attributeSet: AttributeSet
    ) : LinearLayout(context, attributeSet){
    private var mIvImageOne: CombinationViewOneImage
    private var mIvImageTwo: CombinationViewTwoImage
    private var mIvImageThree: CombinationViewThreeImage

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.combination_view_images, this)
        mIvImageOne = view.findViewById(R.id.combination_view_item_one_image)
        mIvImageTwo = view.findViewById(R.id.combination_view_item_tow_image)
        mIvImageThree = view.findViewById(R.id.combination_view_item_three_image)
    }

    fun setImageViewList(filePathList : List<String>?){
        // A null or empty list returns early, leaving visibilities as the layout or a previous
        // call set them.
        if (CollectionUtils.isEmpty(filePathList)) {
            return
        }
        // For example, a list of 2 paths shows only mIvImageTwo. Lists longer than 3 match no
        // branch, so nothing changes and the previous display stays.
        if(filePathList!!.size == 1){
            mIvImageOne.visibility = View.VISIBLE
            mIvImageTwo.visibility = View.GONE
            mIvImageThree.visibility = View.GONE
            mIvImageOne.setImageViewList(filePathList)
        }else if(filePathList.size == 2){
            mIvImageOne.visibility = View.GONE
            mIvImageTwo.visibility = View.VISIBLE
            mIvImageThree.visibility = View.GONE
            mIvImageTwo.setImageViewList(filePathList)
        }else if(filePathList.size == 3){
            mIvImageOne.visibility = View.GONE
            mIvImageTwo.visibility = View.GONE
            mIvImageThree.visibility = View.VISIBLE
            mIvImageThree.setImageViewList(filePathList)
        }
    }
}
