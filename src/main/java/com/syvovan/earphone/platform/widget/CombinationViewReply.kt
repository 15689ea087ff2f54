/*
 * Renders one comment row: avatar, nickname, like toggle with count, and the comment text with its
 * time. The two setData overloads take a top-level comment or a child reply and route their fields
 * through the same private helpers, so both kinds of comment display the same way.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentChildBean
import com.syvovan.earphone.platform.utils.GlideUtils

class CombinationViewReply constructor(
    private val mContext: Context,
    attributeSet: AttributeSet
) : LinearLayout(mContext, attributeSet) {
    private var mTvHeadImage: CircleImageView
    private var mTvNick: TextView
    private var mCheckboxLike: CombinationViewCheckbox
    private var mTvContent: CustomTextViewComment

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_details_default, this)
        mTvHeadImage = view.findViewById(R.id.iv_item_comment_details_head_image)
        mTvNick = view.findViewById(R.id.tv_item_comment_details_name)
        mCheckboxLike = view.findViewById(R.id.combination_view_checkbox_like)
        mTvContent = view.findViewById(R.id.custom_textview_square_details_content)
    }

    fun setData(item: SquareDetailsCommentBean) {
        showHeadImage(mTvHeadImage, item.commentHeadImageUrl)
        mTvNick.text = item.commentNickName
        showLike(mCheckboxLike, item.isLike, item.commentLikeCount)
        showCommentContent(mTvContent, item.commentContent, item.commentTime)
    }

    fun setData(item: SquareDetailsCommentChildBean) {
        showHeadImage(mTvHeadImage, item.childCommentHeadImageUrl)
        mTvNick.text = item.childCommentNickName
        showLike(mCheckboxLike, item.isLike, item.childCommentLikeCount)
        showCommentContent(mTvContent, item.childCommentContent, item.childCommentTime)
    }

    private fun showHeadImage(imageView: ImageView, url: String?) {
        // A null or empty URL loads a fixed mipmap placeholder instead.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(imageView, url!!)
        } else {
            GlideUtils.loadImage(imageView, R.mipmap.bg_starry_sky)
        }
    }

    private fun showLike(likeView: CombinationViewCheckbox, islike: Boolean, countShare: Int) {
        // The like count becomes the checkbox count, so a count of 0 hides the number and any
        // positive count shows it.
        likeView.setCheckState(isCheck = islike, checkedCount = countShare)
    }

    /**
     * The default empty content applies only when the argument is omitted, and both setData calls
     * pass it explicitly.
     */
    private fun showCommentContent(
        contentView: CustomTextViewComment,
        content: String? = "",
        time: String?
    ) {
        // Content must be non-null here because it is force-unwrapped, and a null time is passed
        // on as an empty string.
        contentView.setContent(content = content!!, time = time ?: "")
    }
}
