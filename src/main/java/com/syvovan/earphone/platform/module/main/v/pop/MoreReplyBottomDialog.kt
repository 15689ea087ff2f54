/*
 * Shows one comment in a bottom sheet fixed at three quarters of the screen height, with a title
 * holding the reply count, the comment itself and a vertical list of its child replies.
 * onCreateDialog sizes the content view, finds the views, creates an empty adapter and only then
 * fills it from the comment. setData relies on initAdapter having run; otherwise mAdapter is still
 * null and the reply list stays empty.
 */
package com.syvovan.earphone.platform.module.main.v.pop

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.MoreReplyBottomDialogAdapter
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.widget.CombinationViewReply

/**
 * Shows one comment, its child replies and a reply input in a bottom sheet.
 * A sheet the system rebuilds (after rotation or process restore) has no comment, so it shows none.
 */
class MoreReplyBottomDialog(private  val mBean: SquareDetailsCommentBean? = null) :
    BottomSheetDialogFragment() {
    private lateinit var mDialog: Dialog
    private var mTvTitle: TextView? = null
    private var mCombinationViewMain: CombinationViewReply? = null
    private var mRlvChildReply: RecyclerView? = null
    private var mEditReply: EditText ? =null
    private var mTvRelease:  AppCompatTextView ? =null
    /**
     * Created empty in initAdapter and filled in setData.
     */
    private  var mAdapter: MoreReplyBottomDialogAdapter? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * 初始化dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = super.onCreateDialog(savedInstanceState)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_more_reply, null)
        mDialog.setContentView(contentView)
        mDialog.window?.setWindowAnimations(R.style.BottomSheet)
        //动态改变dialog的高度
        val layoutParams =contentView.layoutParams
        // For example, a 2400-pixel-high display gives (2400 * 0.75).toInt() = 1800 pixels.
        val height = (resources.displayMetrics.heightPixels * 0.75).toInt()
        layoutParams.height=height
        // Writing the params back applies the new height to the sheet's content.
        contentView.layoutParams = layoutParams  // 设置bottomSheet高度
        initView(contentView)
        initAdapter()
        setData()
        return mDialog
    }

    private  fun setData(){
        // With no comment, the title, the header view and the list keep their layout defaults and
        // the empty adapter.
        if (mBean == null) return
        // The count is the number of child replies only; the comment itself is not included, so
        // three replies put 3 into the R.string.all_reply format.
        mTvTitle?.text = String.format(getString(R.string.all_reply),mBean.childContents.size)
        mCombinationViewMain?.setData(mBean)
        // Replaces the adapter's empty list with the comment's child replies.
        mAdapter?.setNewData(mBean.childContents)

    }
    private fun initView(rootView: View?) {
        mTvTitle = rootView?.findViewById(R.id.tv_more_reply_title)
        mCombinationViewMain = rootView?.findViewById(R.id.combination_view_main_reply)
        mRlvChildReply = rootView?.findViewById(R.id.rlv_more_rely_list)
        mEditReply = rootView?.findViewById(R.id.edt_more_reply_comment)
        mTvRelease = rootView?.findViewById(R.id.tv_more_reply_release)
    }
    private  fun initAdapter(){
        // The adapter starts with an empty list so the RecyclerView has an adapter before setData
        // supplies the replies.
        mAdapter =  MoreReplyBottomDialogAdapter(ArrayList())
        // With no orientation given, LinearLayoutManager lays the replies out vertically.
        mRlvChildReply?.layoutManager=LinearLayoutManager(activity)
        mRlvChildReply?.adapter=mAdapter
    }

}
