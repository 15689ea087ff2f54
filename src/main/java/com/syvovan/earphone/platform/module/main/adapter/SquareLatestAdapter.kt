/*
 * Binds the latest-posts feed. Each row shows the author's avatar, name, release time and text, a
 * follow or delete button, share, like and comment counters, and zero to three images. init
 * registers one layout per item type, and convert fills the views common to every layout before
 * choosing the image binding for that type. Taps on the share views, the like counter and the
 * attention button go to the adapter's child click listener. Because the attention button reads
 * "delete" on the user's own posts, the host receives the same view id for both actions and must
 * tell them apart.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.earphone.platform.utils.GlideUtils
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox
import com.syvovan.earphone.platform.widget.CombinationViewThreeImage
import com.syvovan.earphone.platform.widget.CombinationViewTwoImage
import com.syvovan.saas.common.utils.CollectionUtils

/**
 * 最新 圈子适配器
 */
class SquareLatestAdapter(list: MutableList<SquareNewsBean>) : BaseMultiItemQuickAdapter<SquareNewsBean, BaseViewHolder>(list) {

    /**
     * Type 0 has no image, 1 and 2 show one image in horizontal and vertical layouts, 3 shows two
     * images and 4 shows three.
     */
    init {
        addItemType(0, R.layout.item_square_latest_fragment_default)
        addItemType(1, R.layout.item_square_latest_fragment_one_image_h)
        addItemType(2, R.layout.item_square_latest_fragment_one_image_v)
        addItemType(3, R.layout.item_square_latest_fragment_two_image)
        addItemType(4, R.layout.item_square_latest_fragment_three_image)
    }

    override fun convert(helper: BaseViewHolder, item: SquareNewsBean) {
        // 头像
        val headImage = helper.getView<CircleImageView>(R.id.iv_item_square_head_image)
        // A null or empty avatar path falls back to the bundled drawable, and the !! only runs
        // after that check.
        if (!TextUtils.isEmpty(item.headImageFilePath))
            GlideUtils.loadImage(headImage, item.headImageFilePath!!)
        else
            GlideUtils.loadImage(headImage, R.mipmap.bg_starry_sky)
        // 昵称
        helper.setText(R.id.tv_item_square_name, item.name ?: "")
        // 发布时间
        helper.setText(R.id.tv_item_square_time, item.releaseTime)
        // 发布文字内容
        helper.setText(R.id.iv_item_square_content, item.releaseContent)

        // 赋值 关注、取消关注
        if (!item.isMySelf) {
            // 不是自己 关注 状态
            val userBaseInfoStatus = helper.getView<TextView>(R.id.tv_item_square_attention)
            // For another user's post, the button text and background reflect whether the user is
            // already followed.
            showAttentionStatus(userBaseInfoStatus, item.isAttention)
        } else {
            // 自己 显示删除
            val userBaseInfoStatus = helper.getView<TextView>(R.id.tv_item_square_attention)
            // On the user's own post, the same button is relabeled as delete and given the
            // un-follow background.
            userBaseInfoStatus.setText(R.string.delete)
            userBaseInfoStatus.setBackgroundResource(R.drawable.shape_release_new_release_un_follow)
        }

        // 设置 分享、点赞、评论状态

        // 分享
        helper.getView<CombinationViewCheckbox>(R.id.combination_view_item_checkbox_share)
                .setCheckState(item.isShare, item.countShare)
        // 点赞
        helper.getView<CombinationViewCheckbox>(R.id.combination_view_item_checkbox_like)
                .setCheckState(item.isLike, item.countLike)
        // 评论
        helper.getView<CombinationViewCheckbox>(R.id.combination_view_item_checkbox_comment)
                .setCheckState(item.isComment, item.countComment)

        // 关注、分享、喜欢 点击事件
        helper.addOnClickListener(
                R.id.combination_view_item_checkbox_share, R.id.iv_item_square_share,
                R.id.combination_view_item_checkbox_like, R.id.tv_item_square_attention)
        // 图片布局设置图片
        when (item.itemType) {
            // Types 1 and 2 share this binding and differ only in layout. Only the first path is
            // used, and nothing is loaded if the list is null or empty.
            1, 2 -> {
                // 1张图片 宽或高图片
                if (CollectionUtils.isNotEmpty(item.filePathList)) {
                    val oneImageV = helper.getView<AppCompatImageView>(R.id.iv_combination_view_one_image)
                    // 20 is the corner argument passed to GlideUtils for rounding the single
                    // image.
                    GlideUtils.loadImageCorners(oneImageV, item.filePathList!![0], 20)
                }
            }
            // The whole path list goes to the two-image widget, which places the pictures itself.
            3 -> {
                // 2张图片
                helper.getView<CombinationViewTwoImage>(R.id.combination_view_item_tow_image)
                        .setImageViewList(item.filePathList)
            }
            // The whole path list goes to the three-image widget in the same way.
            4 -> {
                // 3张图片
                helper.getView<CombinationViewThreeImage>(R.id.combination_view_item_three_image)
                        .setImageViewList(item.filePathList)
            }
        }
    }

    /**
     * 是否关注 显示状态
     */
    private fun showAttentionStatus(tvAttention: TextView, isAttention: Boolean) {
        // true shows the followed text and style, and false shows the focus_on text with the
        // un-follow background.
        if (isAttention) {
            tvAttention.setText(R.string.followed)
            tvAttention.setBackgroundResource(R.drawable.shape_release_new_release_followed)
        } else {
            tvAttention.setText(R.string.focus_on)
            tvAttention.setBackgroundResource(R.drawable.shape_release_new_release_un_follow)
        }
    }
}
