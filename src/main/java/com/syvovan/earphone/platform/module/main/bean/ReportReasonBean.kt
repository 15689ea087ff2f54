/*
 * Data pair of a report id and reason text, both non-null.
 */
package com.syvovan.earphone.platform.module.main.bean

data class ReportReasonBean (var reportId: String,
                             var reportReason: String)
