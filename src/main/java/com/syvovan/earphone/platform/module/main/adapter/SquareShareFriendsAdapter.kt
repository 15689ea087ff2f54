/*
 * Builds the friends row of the share panel, turning each ShareItemBean into a round avatar and
 * its itemName caption.
 */
package com.syvovan.earphone.platform.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ShareItemBean
import com.syvovan.earphone.platform.utils.GlideUtils

/**
 * 分享 朋友 适配器
 */
class SquareShareFriendsAdapter(list: MutableList<ShareItemBean>) :
    BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.item_square_share, list) {

    override fun convert(helper: BaseViewHolder, item: ShareItemBean) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.iv_item_square_share_avatar)
        // resId is handed to GlideUtils rather than set directly, so the avatar is loaded through
        // Glide into the CircleImageView.
        GlideUtils.loadImage(ivAvatar, item.resId)
        helper.setText(R.id.tv_item_square_share_nick, item.itemName)
    }

}
