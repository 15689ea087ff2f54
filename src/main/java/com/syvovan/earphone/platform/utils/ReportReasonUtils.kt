/*
 * Supplies the fixed list of reasons a user can pick when reporting content, each pairing a
 * numeric string id with a label from the app's string resources.
 */
package com.syvovan.earphone.platform.utils

import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ReportReasonBean
import com.syvovan.saas.common.utils.Utils

object ReportReasonUtils {

        /**
         * A new list is built on every call, so callers may change it freely, and the labels are
         * read at call time, so they follow the current resource configuration.
         */
        fun getReportReasonList(): MutableList<ReportReasonBean> {
            val accreditationReasonList: MutableList<ReportReasonBean> = mutableListOf()
            // Ids run from "0" to "10" in list order, eleven entries, so each id equals its index
            // as a string; for example index 4 has id "4".
            accreditationReasonList.add(ReportReasonBean("0", Utils.getApp().getString(R.string.report_reason_politically_sensitive)))
            accreditationReasonList.add(ReportReasonBean("1", Utils.getApp().getString(R.string.report_reason_pornography)))
            accreditationReasonList.add(ReportReasonBean("2", Utils.getApp().getString(R.string.report_reason_abuse)))
            accreditationReasonList.add(ReportReasonBean("3", Utils.getApp().getString(R.string.report_reason_violence)))
            accreditationReasonList.add(ReportReasonBean("4", Utils.getApp().getString(R.string.report_reason_advertise)))
            accreditationReasonList.add(ReportReasonBean("5", Utils.getApp().getString(R.string.report_reason_fraud)))
            accreditationReasonList.add(ReportReasonBean("6", Utils.getApp().getString(R.string.report_reason_break_law)))
            accreditationReasonList.add(ReportReasonBean("7", Utils.getApp().getString(R.string.report_reason_minor)))
            accreditationReasonList.add(ReportReasonBean("8", Utils.getApp().getString(R.string.report_reason_infringement)))
            accreditationReasonList.add(ReportReasonBean("9", Utils.getApp().getString(R.string.report_reason_plagiarize)))
            accreditationReasonList.add(ReportReasonBean("10", Utils.getApp().getString(R.string.report_reason_men_and_women)))
            return accreditationReasonList
        }
}
