/*
 * Hands each reply of a comment to one CombinationViewReply inside the row layout, so that view
 * binds every field.
 */
package com.syvovan.earphone.platform.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentChildBean
import com.syvovan.earphone.platform.widget.CombinationViewReply

/**
 * 用途：更多回复弹窗界面展示适配器
 */
class MoreReplyBottomDialogAdapter(list:List<SquareDetailsCommentChildBean>) :
    BaseQuickAdapter<SquareDetailsCommentChildBean, BaseViewHolder>(R.layout.item_comment_details_reply, list) {
    override fun convert(helper: BaseViewHolder, item: SquareDetailsCommentChildBean) {
        //获取视图view
        val combinationViewReply = helper.getView<CombinationViewReply>(R.id.combination_view_main_reply)
        // setData gets the whole reply bean, so the display rules for each field live in
        // CombinationViewReply and not in this adapter.
        combinationViewReply.setData(item)
    }
}
