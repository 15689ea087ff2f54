/*
 * Shows a pull-to-refresh, paged list of SquareNewsBean posts and hands all loading, liking,
 * following and reporting to SquareMyFollowFragmentPresenter, which reports back through the
 * ISquareLatestView methods at the bottom. A pull or auto refresh calls onRefresh and a load-more
 * calls onLoadMore. The presenter then pushes rows through refreshList and stops the spinners
 * through finishRefresh and finishLoadMore. Taps on parts of a row lead to the like toggle, a
 * share sheet that can chain into a report sheet, or the follow toggle, and a tap on the row
 * itself opens the detail screen. mAdapter is lateinit and is only built in initView, so every
 * listener and callback here assumes initView has already run.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareLatestAdapter
import com.syvovan.earphone.platform.module.main.bean.ReportReasonBean
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.earphone.platform.module.main.fragment.p.fp.SquareMyFollowFragmentPresenter
import com.syvovan.earphone.platform.module.main.fragment.p.fp.SquareMyFollowFragmentPresenter.ISquareLatestView
import com.syvovan.earphone.platform.module.main.v.SquareDetailsActivity
import com.syvovan.earphone.platform.module.main.v.pop.BtnBottomDialog
import com.syvovan.earphone.platform.module.main.v.pop.ReportBtnBottomDialog
import com.syvovan.earphone.platform.utils.RecyclerViewUtils
import com.syvovan.earphone.platform.utils.WxShareUtil
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox
import com.syvovan.saas.common.utils.LogUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.Serializable

/**
 * 文件：广场 -- 我的关注Fragment
 */
class SquareMyFollowFragment : BasePresenterFragment<SquareMyFollowFragmentPresenter, ISquareLatestView>(), ISquareLatestView {


    companion object {
        /**
         * Log tag, used only by resultAttentionStatus.
         */
        private const val TAG = "SquareLatestFragment"
    }

    /* 适配器 */
    private lateinit var mAdapter: SquareLatestAdapter

    /* 控件 */
    private val mRefreshLayout by lazy { view?.findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    /**
     * Both views are looked up once, on first access, through the fragment's root view; lazy keeps
     * whatever that first lookup returned, null included.
     */
    private val mRlvLatestNews by lazy { view?.findViewById<RecyclerView>(R.id.rlv_square_latest) }

    /* 通用 */
    private var mBtnBottomDialog: BtnBottomDialog? = null // 分享弹出框
    /**
     * The dialogs are kept in fields so the share sheet's callback can dismiss itself before the
     * report sheet is opened.
     */
    private var mReportBtnBottomDialog: ReportBtnBottomDialog? = null // 举报弹出框


    override fun initPresenter(): SquareMyFollowFragmentPresenter {
        return SquareMyFollowFragmentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_latest
    }

    /**
     * If the list cannot scroll up, it is at its top, so a refresh is started; a user who left
     * while reading further down keeps their place.
     */
    override fun onResume() {
        super.onResume()
        if (mRlvLatestNews != null && !mRlvLatestNews!!.canScrollVertically(-1)) {
            mRefreshLayout?.autoRefresh()
        }
    }

    /**
     * The order matters: initListener sets a click listener on mAdapter, so initAdapter must run
     * first, and autoRefresh must come last so the refresh listener is already in place to call
     * the presenter.
     */
    override fun initView(content: View) {
        super.initView(content)
        initAdapter() // 初始化适配器
        initListener() // 初始化监听
        mRefreshLayout?.autoRefresh() // 模拟触发刷新
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // 适配器
        mAdapter = SquareLatestAdapter(ArrayList<SquareNewsBean>())

        // 列表控件
        mRlvLatestNews?.layoutManager = LinearLayoutManager(activity?.applicationContext)
        mRlvLatestNews?.adapter = mAdapter
        if (activity != null && mRlvLatestNews != null) {
            RecyclerViewUtils.scrollSuspend(requireActivity().applicationContext, mRlvLatestNews!!)
        }
        // 刷新控件
        mRefreshLayout?.setRefreshHeader(ClassicsHeader(activity))
        mRefreshLayout?.setRefreshFooter(ClassicsFooter(activity))
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Both listeners only start a request; the layout keeps spinning until the presenter calls
        // finishRefresh or finishLoadMore.
        mRefreshLayout?.setOnRefreshListener { mPresenter.onRefresh() }
        mRefreshLayout?.setOnLoadMoreListener { mPresenter.onLoadMore() }
        mRlvLatestNews?.addOnItemTouchListener(object : OnItemChildClickListener() {

            override fun onSimpleItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The guards drop taps that come with null arguments or with a position outside
                // the current data, for example after the list was replaced.
                if (adapter == null || view == null) return
                val data = (mAdapter.data as MutableList<SquareNewsBean>)
                if (position < 0 || position >= data.size) return
                val item = data[position]
                when (view.id) {
                    // 点赞处理
                    R.id.combination_view_item_checkbox_like -> doLike(item, view, position)
                    // 分享处理
                    R.id.combination_view_item_checkbox_share, R.id.iv_item_square_share -> showShareDialog(
                        position
                    )
                    // 关注处理
                    R.id.tv_item_square_attention -> item.isAttention.run {
                        // The post's current isAttention decides which call is made, and the
                        // presenter gets the item, its position and the whole list; its result
                        // comes back through resultAttentionStatus.
                        if (item.isAttention) mPresenter.cancelFollowUser(item, position, data)
                        else mPresenter.followUser(item, position, data)
                    }
                }
            }

        })

        // The first lambda parameter is the adapter, so view.data[position] is the tapped post,
        // which is passed whole to the detail screen as a Serializable extra.
        mAdapter.setOnItemClickListener { view, view2, position ->
            (view.data[position] as SquareNewsBean).run {
                activity?.let {
                    val intent = Intent(it, SquareDetailsActivity::class.java)
                    intent.putExtra("releaseBean", this as Serializable)
                    it.startActivity(intent)
                }
            }
        }
    }

    /**
     * 处理点赞
     */
    private fun doLike(item: SquareNewsBean, view: View, position: Int) {
        // The toggle runs only for the custom checkbox view, and a post without an id is ignored.
        // A checked box is treated as already liked, so the like is cancelled.
        if (view is CombinationViewCheckbox) {
            val id = item.id ?: return
            if (view.getCheckState()) {
                mPresenter.cancelLike(
                    id.toInt()
                )
                // The local update does not wait for the server. For example, countLike 5 becomes
                // 4 on cancel or 6 on add, and notifyItemChanged then redraws just that row.
                item.isLike = false
                item.countLike = item.countLike - 1
            } else {
                mPresenter.addLike(
                    id.toInt()
                )
                item.isLike = true
                item.countLike = item.countLike + 1
            }
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * 显示分享的弹出框
     */
    private fun showShareDialog(position: Int) {
        activity?.let {
            mBtnBottomDialog = BtnBottomDialog(object : BtnBottomDialog.OnClickListener {
                override fun onClickBack(clickType: Int) {
                    // The sheet reports a numeric code: 0 shares a fixed download link as text, 10
                    // opens a private chat with the post's author, and 11 switches to the report
                    // sheet.
                    when (clickType) {
                        // 分享
                        0 -> {
                            activity?.let {
                                WxShareUtil.shareText(
                                    it,
                                    "https://api.vendor.example/app/download/h5"
                                )
                            }
                        }

                        // 私聊
                        10 -> {
                            (mAdapter.data as MutableList<SquareNewsBean>?)?.run {
                                if (position >= 0 && position < this.size) {
                                    val data = this[position]
                                    // A missing uid becomes an empty string, and the isEmpty check
                                    // below then skips opening the chat.
                                    val userId = if (data.uid == null) "" else data.uid.toString()
                                    if (activity != null && !TextUtils.isEmpty(userId)) {
                                        activity?.run { P2PSessionActivity.active(this, userId) }
                                    }
                                }
                            }
                        }

                        // 举报
                        11 -> {
                            // The share sheet is closed first so that only one bottom sheet is on
                            // screen.
                            mBtnBottomDialog?.dismiss()
                            showReportDialog(position)
                        }
                    }
                }
            })
            mBtnBottomDialog?.show(requireActivity().supportFragmentManager, "tag")
        }
    }

    /**
     * 显示举报的弹出框
     */
    private fun showReportDialog(position: Int) {
        activity?.let {
            mReportBtnBottomDialog =
                ReportBtnBottomDialog(object : ReportBtnBottomDialog.OnClickListener {
                    override fun onClickBack(reportReason: ReportReasonBean) {
                        mReportBtnBottomDialog?.dismiss()
                        // The reported user is the post's author.
                        val bean = mAdapter.data.getOrNull(position) ?: return
                        mPresenter.reportUser(
                            bean.uid.toString(), reportReason.reportReason,
                            "1", position
                        )
                    }
                })
            mReportBtnBottomDialog?.show(requireActivity().supportFragmentManager, "tag")
        }
    }


    ////////////////////////////////////////////////
    /////////////////  UI 处理  ///////////////////
    ////////////////////////////////////////////////
    /**
     * 刷新列表
     */
    override fun refreshList(list: List<SquareNewsBean>) {
        // This replaces the adapter's whole data set with the given list and redraws it.
        mAdapter.setNewData(list)
    }

    /**
     * 关闭刷新弹框
     */
    override fun finishRefresh(isSuccess: Boolean) {
        // Passing false marks the refresh as failed rather than completed.
        if (isSuccess) mRefreshLayout?.finishRefresh()
        else mRefreshLayout?.finishRefresh(false)
    }

    /**
     * 关闭加载弹框
     */
    override fun finishLoadMore(isSuccess: Boolean) {
        // Same pattern for load-more: false ends the footer's spinner in its failed state.
        if (isSuccess) mRefreshLayout?.finishLoadMore() else mRefreshLayout?.finishLoadMore(false)
    }

    /**
     * 关注、取消关注的成功回调
     */
    override fun resultAttentionStatus(position: Int, isAttention: Boolean) {
        LogUtils.d(TAG, "resultAttentionStatus position = $position , isAttention = $isAttention")
        // The position is only logged; every row is rebound, so the follow label shows whatever
        // isAttention each bean now holds.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 发帖举报成功
     */
    override fun reportSuccess(position: Int) {
        // Success only shows a long toast; the list and its data are left unchanged.
        ToastUtils.showLong(R.string.report_success)
    }

}
