/*
 * Lists report reasons, with each ReportReasonBean shown as one text row holding its reportReason.
 * convert registers no click listener, so taps are handled outside this adapter.
 */
package com.syvovan.earphone.platform.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ReportReasonBean

/**
 * 举报 原因 适配器
 */
class SquareReportAdapter(list: MutableList<ReportReasonBean>) :
        BaseQuickAdapter<ReportReasonBean, BaseViewHolder>(R.layout.item_choose_report_resonn, list) {

    override fun convert(helper: BaseViewHolder, item: ReportReasonBean) {
        helper.setText(R.id.tv_report_reason, item.reportReason)
    }

}
