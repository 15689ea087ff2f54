/*
 * Renders a comment body followed by its time in one TextView, with a separate size and color for
 * each part. init reads the values from the CustomTextViewComment XML attributes and then calls
 * doContent. setContent later replaces the two strings and renders again with the same styling.
 * doContent shows plain text when there is no time; otherwise it builds a SpannableString that
 * styles the two ranges separately.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.syvovan.earphone.platform.R
import com.syvovan.saas.common.utils.SizeUtils

class CustomTextViewComment(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private var mCommentContent: String = ""
    /**
     * A size in pixels. When the attribute is absent it defaults to 14sp converted to pixels.
     */
    private var mCommentContentTextSize: Int = 0
    /**
     * Holds a color resource id, not a color value, so it is resolved with ContextCompat.getColor
     * wherever it is used. The time color works the same way.
     */
    private var mCommentContentTextColor: Int = 0
    private var mCommentTime: String = ""
    private var mCommentTimeTextSize: Int = 0
    private var mCommentTimeTextColor: Int = 0
    private lateinit var mTextView: TextView

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_textview_comment_details_content, this)
        mTextView = layout.findViewById<TextView>(R.id.tv_item_comment_details_content)

        // The typed array must be recycled after reading, which is why the reads sit in
        // try/finally.
        val attrs = context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomTextViewComment, 0, 0)
        try{
            mCommentContent = attrs.getString(R.styleable.CustomTextViewComment_commentContent) ?: ""
            mCommentContentTextSize = attrs.getDimensionPixelSize(R.styleable.CustomTextViewComment_commentContentTextSize, SizeUtils.sp2px(14f))
            mCommentContentTextColor = attrs.getResourceId(R.styleable.CustomTextViewComment_commentContentTextColor, R.color.dark_grey_day_night)

            mCommentTime = attrs.getString(R.styleable.CustomTextViewComment_commentTime) ?: ""
            mCommentTimeTextSize = attrs.getDimensionPixelSize(R.styleable.CustomTextViewComment_commentTimeTextSize, SizeUtils.sp2px(12f))
            mCommentTimeTextColor = attrs.getResourceId(R.styleable.CustomTextViewComment_commentTimeTextColor, R.color.color_B3B4B6)
        }finally {
            attrs.recycle()
        }

        // 设置评论内容
        doContent()
    }

    private fun doContent(){
        // Sets the base size for the whole view, and that is the size the plain-text branch shows.
        if(mCommentContentTextSize > 0){
            // the size is a pixel value
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentContentTextSize.toFloat())
        }

        if(mCommentContentTextColor > 0){
            mTextView.setTextColor(ContextCompat.getColor(context, mCommentContentTextColor))
        }

        // Without a time the content is shown alone, with no trailing space and no spans.
        if(TextUtils.isEmpty(mCommentTime)){
            mTextView.text = mCommentContent
            return
        }

        val spannableStringBuilder = setSpannableStringBuilder()
        mTextView.text = spannableStringBuilder
    }

    private fun setSpannableStringBuilder(): SpannableString {
        // A single space separates the two parts. Example: content "Nice" and time "10:00" give
        // "Nice 10:00", length 10, so startTime is 5 and endTime is 10. The content spans then
        // cover 0 to 5, including the space.
        val fullTxt = "$mCommentContent $mCommentTime"

        val startTime = fullTxt.length - mCommentTime.length
        val endTime = fullTxt.length

        val  sp = SpannableString(fullTxt)

        // AbsoluteSizeSpan built from an int takes pixels, which matches how the sizes were read.
        // EXCLUSIVE_INCLUSIVE lets a span grow over text inserted at its end.
        sp.setSpan(AbsoluteSizeSpan(mCommentContentTextSize),0, startTime, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, mCommentContentTextColor)),0, startTime, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        sp.setSpan(AbsoluteSizeSpan(mCommentTimeTextSize), startTime, endTime, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, mCommentTimeTextColor)),startTime, endTime, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return sp
    }

    /**
     * Only the two strings change here. Sizes and colors stay as they were read from XML.
     */
    fun setContent(content: String, time: String){
        mCommentContent = content
        mCommentTime = time
        doContent()
    }
}
