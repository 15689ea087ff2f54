/*
 * A title bar with a back image, a title text and a right-hand button. Callers set the two click
 * listeners and both texts after the view is built.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.syvovan.earphone.platform.R

class CustomViewTitleBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Nullable because findViewById can return null. In that case each setter does nothing through
     * the safe call instead of throwing.
     */
    private var mIvBack: AppCompatImageView? = null
    private var mTvTitle: TextView? = null
    private var mBtnRight: AppCompatButton? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_title_bar, this)
        mIvBack = rootView.findViewById(R.id.iv_title_bar_back)
        mTvTitle = rootView.findViewById(R.id.tv_title_bar_title)
        mBtnRight = rootView.findViewById(R.id.tv_title_bar_right)
    }

    fun setLeftListener(listener: View.OnClickListener) {
        // Replaces any listener set earlier, since a view holds only one click listener.
        mIvBack?.setOnClickListener(listener)
    }

    fun setRightListener(listener: View.OnClickListener) {
        mBtnRight?.setOnClickListener(listener)
    }

    fun setTitleContent(titleContent: String){
        mTvTitle?.text = titleContent
    }

    /**
     * Sets the label of the right button, not the title, despite the parameter name.
     */
    fun setRightContent(titleContent: String){
        mBtnRight?.text = titleContent
    }
}
