/*
 * Binds the comment list of a post detail page: each row shows one top-level comment (avatar,
 * nickname, like state, text and time) and, depending on the row's item type, up to two of its
 * replies. init maps each item type to its own layout, and convert fills the shared header views
 * first, then the reply slots that layout contains. Every view group goes through the private
 * helpers showHeadImage, showLike and showCommentContent, so parent comments and replies share the
 * same avatar fallback and content formatting. The two reply slots use different view ids, which
 * is why a separate method fills each slot.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentChildBean
import com.syvovan.earphone.platform.utils.GlideUtils
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox
import com.syvovan.earphone.platform.widget.CustomTextViewComment

/**
 * 圈子详情页 评论列表适配器
 * 设置 多种类型 布局
 * 0、没有评论
 * 1、一条评论
 * 2、两条及以上评论 - 包含 更多
 */
class SquareDetailsCommentAdapter(list: MutableList<SquareDetailsCommentBean>) :
        BaseMultiItemQuickAdapter<SquareDetailsCommentBean, BaseViewHolder>(list) {

    /**
     * The bean's itemType picks the layout: 0 has no reply slot, 1 has one reply slot, and 2 has
     * two reply slots plus a "more" label.
     */
    init {
        addItemType(0, R.layout.item_comment_details_default)
        addItemType(1, R.layout.item_comment_details_one)
        addItemType(2, R.layout.item_comment_details_more)
    }

    override fun convert(helper: BaseViewHolder, item: SquareDetailsCommentBean) {
        // 评论 头像
        val ivHeadImage = helper.getView<ImageView>(R.id.iv_item_comment_details_head_image)
        showHeadImage(ivHeadImage, item.commentHeadImageUrl)

        // 昵称
        helper.setText(R.id.tv_item_comment_details_name, item.commentNickName)

        // 点赞
        val combinationViewLike = helper.getView<CombinationViewCheckbox>(R.id.combination_view_checkbox_like)
        showLike(combinationViewLike, item.isLike, item.commentLikeCount)

        // 评论内容
        val customTextViewContent = helper.getView<CustomTextViewComment>(R.id.custom_textview_square_details_content)
        showCommentContent(customTextViewContent, item.commentContent, item.commentTime)

        val commentSize = item.childContents.size
        // Type 0 matches no branch, so only the header views above are bound.
        when (item.itemType) {
            1 -> {
                // 只展示一条评论
                if (item.childContents != null && commentSize > 0) {
                    showCommentChildOne(helper, item.childContents[0])
                }
            }
            2 -> {
                // 先展示两条评论
                if (item.childContents != null && commentSize > 1) {
                    showCommentChildOne(helper, item.childContents[0])
                    showCommentChildTwo(helper, item.childContents[1])

                    // The "more" label shows only when there are more than two replies. For
                    // example, 3 replies make it visible, while exactly 2 hide it.
                    helper.setGone(R.id.tv_square_content_details_more, commentSize > 2)
                    // The total_reply format string gets the full reply count, not the number
                    // shown. With 5 replies the label is formatted with 5, even though only 2 are
                    // displayed.
                    val totalReply = String.format(mContext.getString(R.string.total_reply), commentSize)
                    helper.setText(R.id.tv_square_content_details_more, totalReply)

                    // Taps on the "more" label go to the adapter's child click listener, where the
                    // host screen handles them.
                    helper.addOnClickListener(R.id.tv_square_content_details_more)
                }
            }
        }
    }

    /**
     * Fills the first reply slot using the child-prefixed view ids. Both type 1 and type 2 rows
     * use it.
     */
    private fun showCommentChildOne(helper: BaseViewHolder, commentChildBean: SquareDetailsCommentChildBean) {
        // 头像
        val ivHeadImage = helper.getView<ImageView>(R.id.iv_item_comment_child_head_image)
        showHeadImage(ivHeadImage, commentChildBean.childCommentHeadImageUrl)

        // 昵称
        helper.setText(R.id.tv_item_comment_child_name, commentChildBean.childCommentNickName)

        // 点赞
        val combinationViewLike = helper.getView<CombinationViewCheckbox>(R.id.combination_view_checkbox_like_child)
        showLike(combinationViewLike, commentChildBean.isLike, commentChildBean.childCommentLikeCount)

        // 评论内容
        val customTextViewContent = helper.getView<CustomTextViewComment>(R.id.custom_textview_square_child_content)
        showCommentContent(customTextViewContent, commentChildBean.childCommentContent, commentChildBean.childCommentTime)
    }

    /**
     * Fills the second reply slot, whose "more"-prefixed ids exist only in the type 2 layout.
     */
    private fun showCommentChildTwo(helper: BaseViewHolder, commentChildBean: SquareDetailsCommentChildBean) {
        // 头像
        val ivHeadImage = helper.getView<ImageView>(R.id.iv_item_comment_more_head_image)
        showHeadImage(ivHeadImage, commentChildBean.childCommentHeadImageUrl)

        // 昵称
        helper.setText(R.id.tv_item_comment_more_name, commentChildBean.childCommentNickName)

        // 点赞
        val combinationViewLike = helper.getView<CombinationViewCheckbox>(R.id.combination_view_checkbox_like_more)
        showLike(combinationViewLike, commentChildBean.isLike, commentChildBean.childCommentLikeCount)

        // 评论内容
        val customTextViewContent = helper.getView<CustomTextViewComment>(R.id.custom_textview_square_more_content)
        showCommentContent(customTextViewContent, commentChildBean.childCommentContent, commentChildBean.childCommentTime)
    }

    private fun showHeadImage(imageView: ImageView, imagePath: String?) {
        // isEmpty is true for both null and "", so the !! below only runs on a non-empty path.
        // Otherwise the bundled drawable is loaded.
        if (!TextUtils.isEmpty(imagePath)) {
            GlideUtils.loadImage(imageView, imagePath!!)
        } else {
            GlideUtils.loadImage(imageView, R.mipmap.bg_starry_sky)
        }
    }

    private fun showLike(combinationViewCheckbox: CombinationViewCheckbox, isLike: Boolean, countLike: Int) {
        // Passes both the checked state and the count, so the widget shows whether the user liked
        // the comment and how many likes it has.
        combinationViewCheckbox.setCheckState(isLike, countLike)
    }

    private fun showCommentContent(customTextViewComment: CustomTextViewComment, content: String? = "",
                                   releaseTime: String?) {
        // A null release time is shown as an empty string.
        customTextViewComment.setContent(content!!, releaseTime ?: "")
    }

}
