/*
 * Shows a toggleable image with a count beside it, built from an inflated layout whose two icons
 * and starting count come from XML attributes. Clicking the view flips the checked state and swaps
 * the icon, while setCheckState lets callers set state and count from data, and the getters read
 * them back. The count text is visible only while the count is above zero; otherwise it is made
 * invisible, so the layout keeps its space.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.syvovan.earphone.platform.R

class CombinationViewCheckbox constructor(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {
    private var mCbxImage: AppCompatImageView
    private var mTvCount: TextView

    /**
     * Starts unchecked, and only the click listener and setCheckState change it.
     */
    private var mCheckState = false

    /**
     * 选中图片
     */
    private var mCheckedResId: Int = 0

    /**
     * 默认未选中图片
     */
    private var mUnCheckResId: Int = 0

    /**
     * 选中状态 数量
     */
    private var mCheckedCount: Int = 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.combination_view_checkbox, this)
        mCbxImage = view.findViewById(R.id.cbx_combination_view_checkbox)
        mTvCount = view.findViewById(R.id.tv_combination_view_checkbox_count)

        val typedArray= context.theme.obtainStyledAttributes(attributeSet,R.styleable.CombinationViewCheckbox,0,0)

        try {
            // Both icons fall back to the same mipmap when their attribute is missing, so without
            // attributes checking shows no visible change.
            mCheckedResId = typedArray.getResourceId(R.styleable.CombinationViewCheckbox_checked_res_id,R.mipmap.icon_square_shared)
            mUnCheckResId = typedArray.getResourceId(R.styleable.CombinationViewCheckbox_unCheck_res_id,R.mipmap.icon_square_shared)
            mCheckedCount = typedArray.getInt(R.styleable.CombinationViewCheckbox_checked_count,0)
        }finally {
            typedArray.recycle()
        }
        showImage()
        showCheckedCount()
        // A click never changes mCheckedCount; it only re-renders the existing count with the same
        // rule as showCheckedCount.
        view.setOnClickListener {
            mCheckState = !this.mCheckState
            showImage()
            if(mCheckedCount > 0){
                mTvCount.visibility = VISIBLE
                mTvCount.text = mCheckedCount.toString()
            }else{
                mTvCount.visibility = INVISIBLE
            }
        }
    }

    fun setCheckState(isCheck:Boolean, checkedCount:Int? = 0){
        // Passing null keeps the current count, while the default 0 sets the count to zero and
        // hides the count text.
        if (checkedCount != null) {
            mCheckedCount = checkedCount
            showCheckedCount()
        }
        mCheckState = isCheck
        showImage()
    }

    fun getCheckState():Boolean{
        return mCheckState
    }

    fun getCheckCount():Int{
        return mCheckedCount
    }

    private fun showImage(){
        if(mCheckState){
            mCbxImage.setImageResource(mCheckedResId)
        }else{
            mCbxImage.setImageResource(mUnCheckResId)
        }
    }

    private fun showCheckedCount(){
        if(mCheckedCount > 0){
            mTvCount.visibility = VISIBLE
            mTvCount.text = mCheckedCount.toString()
        }else{
            mTvCount.visibility = INVISIBLE
        }
    }
}
