/*
 * Lists visibility-range options, each with its label and a check mark that shows only for the
 * selected option.
 */
package com.syvovan.earphone.platform.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ReleaseVisibleRangeBean

/**
 * 用途：发布新鲜事可见范围RV适配器
 */
class ReleaseVisibleRangeAdapter(list: MutableList<ReleaseVisibleRangeBean>) :
    BaseQuickAdapter<ReleaseVisibleRangeBean, BaseViewHolder>(R.layout.item_visible_range, list) {


    /**
     * The check mark follows selectStatus, so it changes only when the bean changes and the row is
     * bound again.
     */
    override fun convert(helper: BaseViewHolder, item: ReleaseVisibleRangeBean) {
        //标签名称
        helper.setText(R.id.tv_item_visible_range_label, item.labelName)
        //选择
        helper.setVisible(R.id.iv_item_visible_range_check, item.selectStatus)
    }

}
