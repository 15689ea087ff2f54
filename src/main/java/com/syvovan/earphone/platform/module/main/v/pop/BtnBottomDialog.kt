/*
 * Builds a bottom sheet with two horizontal lists, a one-item share row and a two-item menu row,
 * and turns item taps into integer click types for the caller's listener. onCreateDialog fills the
 * item lists, finds the two RecyclerViews, attaches adapters and then wires their click handlers,
 * in that order. setListener must run after initAdapter, because it reads the lateinit adapters
 * and would throw if they were not yet assigned.
 */
package com.syvovan.earphone.platform.module.main.v.pop

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareShareFriendsAdapter
import com.syvovan.earphone.platform.module.main.adapter.SquareShareMenusAdapter
import com.syvovan.earphone.platform.module.main.bean.ShareItemBean

/**
 * Hosts the share row and the menu row; taps are reported to mListener as a numeric click type.
 * A sheet the system rebuilds (after rotation or process restore) has no listener, so its taps do nothing.
 */
class BtnBottomDialog(private val mListener: OnClickListener? = null) :
    BottomSheetDialogFragment() {
    /**
     * Assigned only in onCreateDialog; reading it earlier throws.
     */
    private lateinit var mDialog: Dialog
    /**
     * Nullable because findViewById returns null when the layout lacks the id; every use goes
     * through ?. so a missing view is skipped, not a crash.
     */
    private var mRlvShare: RecyclerView? = null
    private var mRlvMenus: RecyclerView? = null
    /**
     * Lateinit, set in initAdapter and read by setListener, so those two calls must keep their
     * order.
     */
    private lateinit var mAdapterShare: SquareShareFriendsAdapter
    private lateinit var mAdapterMenus: SquareShareMenusAdapter

    /**
     * Item lists handed to the adapters in initAdapter; initData must fill them first.
     */
    private val mListShare = ArrayList<ShareItemBean>()
    private val mListMenus = ArrayList<ShareItemBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * 初始化dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = super.onCreateDialog(savedInstanceState)
        val mContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_square_share, null)
        mDialog.setContentView(mContentView)
        // Replaces the window animation with the R.style.BottomSheet style.
        mDialog.window?.setWindowAnimations(R.style.BottomSheet)
        initData()
        initView(mContentView)
        initAdapter()
        setListener()
        return mDialog
    }



    private fun initData(){
        mListShare.add(ShareItemBean(R.mipmap.icon_share_item_wechat,"微信"))
        mListMenus.add(ShareItemBean(R.mipmap.icon_private_chat,"私信"))
        mListMenus.add(ShareItemBean(R.mipmap.icon_report,"举报"))
    }
    private fun initView(rootView: View?) {
        mRlvShare = rootView?.findViewById(R.id.rlv_square_share)
        mRlvMenus = rootView?.findViewById(R.id.rlv_square_menus)
    }
    private fun initAdapter(){
        // Each RecyclerView gets its own LayoutManager, because one LayoutManager cannot be
        // attached to two RecyclerViews at once.
        val linearMenusLayout = LinearLayoutManager(activity).apply { orientation = RecyclerView.HORIZONTAL }
        mAdapterShare = SquareShareFriendsAdapter(mListShare)
        mRlvShare?.layoutManager=linearMenusLayout
        mRlvShare?.adapter = mAdapterShare

        val linearLayout = LinearLayoutManager(activity).apply { orientation = RecyclerView.HORIZONTAL }
        mAdapterMenus = SquareShareMenusAdapter(mListMenus)
        mRlvMenus?.layoutManager=linearLayout
        mRlvMenus?.adapter = mAdapterMenus
    }
    private fun setListener(){
        // Only position 0, the single share item, is handled; it reports click type 0, and any
        // other position does nothing.
        mAdapterShare.setOnItemClickListener { _, _, position ->
            when(position){
                0->{
                    mListener?.onClickBack(0)
                }
            }
        }
        // The position is an index into mListMenus: index 0 (private chat) maps to click type 10
        // and index 1 (report) to 11.
        mAdapterMenus.setOnItemClickListener { _, _, position ->
            when(position){
                0->{
                    mListener?.onClickBack(10)
                }
                1->{
                    mListener?.onClickBack(11)
                }
            }
        }
    }
    /**
     * Implemented by the caller and passed in the constructor; it receives the click types listed
     * below.
     */
    interface  OnClickListener{
        /**
         * @param clickType 0: 微信 10: 私信 11: 举报
         */
        fun onClickBack(clickType:Int)
    }
}
