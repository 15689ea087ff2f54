/*
 * Shows share targets as icon-and-label cells. Each ShareItemBean supplies a drawable resource for
 * the icon and an itemName for the caption.
 */
package com.syvovan.earphone.platform.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ShareItemBean

/**
 * 分享 适配器
 */
class SquareShareMenusAdapter(list: MutableList<ShareItemBean>) :
    BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.item_square_share_menus, list) {

    override fun convert(helper: BaseViewHolder, item: ShareItemBean) {
        // The drawable is set directly on the ImageView with no image loader involved.
        helper.setImageResource(R.id.iv_item_square_share_menus, item.resId)
        helper.setText(R.id.tv_item_square_share_nick, item.itemName)
    }

}
