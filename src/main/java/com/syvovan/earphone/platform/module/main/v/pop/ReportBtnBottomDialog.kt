/*
 * Shows report reasons from ReportReasonUtils in a three-column grid inside a bottom sheet and
 * hands the tapped reason to the caller's listener. onCreateDialog fills the list, finds the
 * RecyclerView, attaches the adapter and then sets the click handler, in that order. The handler
 * reads the lateinit adapter, so it must be set after initAdapter.
 */
package com.syvovan.earphone.platform.module.main.v.pop

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareReportAdapter
import com.syvovan.earphone.platform.module.main.bean.ReportReasonBean
import com.syvovan.earphone.platform.utils.ReportReasonUtils

/**
 * Lets the user pick a report reason from a grid and passes the chosen bean to mListener.
 * A sheet the system rebuilds (after rotation or process restore) has no listener, so a pick does nothing.
 */
class ReportBtnBottomDialog(private val mListener: OnClickListener? = null) :
    BottomSheetDialogFragment() {
    private lateinit var mDialog: Dialog
    private var mRlvReport: RecyclerView? = null
    /**
     * Lateinit, assigned in initAdapter before setListener reads it.
     */
    private lateinit var mAdapterReport: SquareReportAdapter

    /**
     * Filled from ReportReasonUtils before the adapter is created.
     */
    private val mListReport = ArrayList<ReportReasonBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * 初始化dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = super.onCreateDialog(savedInstanceState)
        val mContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_report_content, null)
        mDialog.setContentView(mContentView)
        mDialog.window?.setWindowAnimations(R.style.BottomSheet)
        initData()
        initView(mContentView)
        initAdapter()
        setListener()
        return mDialog
    }



    private fun initData(){
        mListReport.addAll(ReportReasonUtils.getReportReasonList())
    }
    private fun initView(rootView: View?) {
        mRlvReport = rootView?.findViewById(R.id.rlv_report)
    }
    private fun initAdapter(){
        // Three columns, so for example seven reasons give three rows of 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(activity,3)
        mAdapterReport = SquareReportAdapter(mListReport)
        mRlvReport?.layoutManager=gridLayoutManager
        mRlvReport?.adapter = mAdapterReport

    }
    private fun setListener(){
        mAdapterReport.setOnItemClickListener { adapter, _, position ->
            val  bean = adapter.data[position] as ReportReasonBean
            mListener?.onClickBack(bean)

        }
    }
    /**
     * The caller implements this to receive the chosen reason bean.
     */
    interface  OnClickListener{
        fun onClickBack(reportReason:ReportReasonBean)
    }
}
