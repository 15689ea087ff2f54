/*
 * Shows a pull-to-refresh list of square posts and turns taps on each row into presenter calls or
 * screen changes. The refresh layout's refresh and load-more gestures go to the presenter. The
 * presenter answers through the view callbacks at the bottom: refreshList replaces the rows,
 * finishRefresh and finishLoadMore close the spinners, and the attention, report and delete
 * callbacks update rows. Child clicks handle likes, follow or delete, and a share sheet that can
 * open a private chat, a report sheet or a text share. The two lazy views are found from the
 * fragment's root view, so they are first read in initView.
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
import com.syvovan.earphone.platform.module.main.fragment.p.fp.SquareLatestFragmentPresenter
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

class SquareLatestFragment : BasePresenterFragment<SquareLatestFragmentPresenter, SquareLatestFragmentPresenter.ISquareLatestView>(),
    SquareLatestFragmentPresenter.ISquareLatestView {

    companion object {
        private const val TAG = "SquareLatestFragment"
    }

    /**
     * Created in initAdapter, which initView runs before initListener, so every listener below can
     * read it; child clicks look up rows in its data by position.
     */
    private lateinit var mAdapter: SquareLatestAdapter
    /**
     * Kept so the sheet's own listener can dismiss it before the report sheet opens; each
     * showShareDialog replaces the reference.
     */
    private var mBtnBottomDialog: BtnBottomDialog? = null
    /**
     * Kept so the report listener can dismiss its own sheet; each showReportDialog replaces the
     * reference.
     */
    private var mReportBtnBottomDialog: ReportBtnBottomDialog? = null
    /**
     * A lazy caches whatever its first read returns, null included, so the first access must come
     * after the fragment's view exists; initView meets this.
     */
    private val mRefreshLayout: RefreshLayout? by lazy { view?.findViewById(R.id.refreshLayout) }
    private val mRlvLatestNews: RecyclerView? by lazy { view?.findViewById(R.id.rlv_square_latest) }

    override fun initPresenter(): SquareLatestFragmentPresenter {
        return SquareLatestFragmentPresenter()
    }

    /**
     * canScrollVertically(-1) is false only when the list is at its top, so coming back while
     * scrolled down keeps the rows; a null list gives null, which is not false, so no refresh
     * runs.
     */
    override fun onResume() {
        super.onResume()
        if (mRlvLatestNews?.canScrollVertically(-1) == false) {
            mRefreshLayout?.autoRefresh()
        }
    }

    override fun initView(content: View) {
        super.initView(content)
        initAdapter()
        initListener()
        // autoRefresh ends up in the refresh listener from initListener, which is why it runs
        // after initListener; that listener asks the presenter for the first page.
        mRefreshLayout?.autoRefresh()
    }

    private fun initAdapter() {
        mAdapter = SquareLatestAdapter(ArrayList())
        mRlvLatestNews?.layoutManager = LinearLayoutManager(activity?.applicationContext)
        mRlvLatestNews?.adapter = mAdapter
        if (null != activity && null != mRlvLatestNews) {
            // Checked first because requireActivity throws when the fragment has no activity.
            RecyclerViewUtils.scrollSuspend(requireActivity().applicationContext, mRlvLatestNews!!)
        }
        mRefreshLayout?.setRefreshHeader(ClassicsHeader(activity))
        mRefreshLayout?.setRefreshFooter(ClassicsFooter(activity))
    }

    private fun initListener() {
        mRefreshLayout?.setOnRefreshListener { mPresenter.onRefresh() }
        mRefreshLayout?.setOnLoadMoreListener { mPresenter.onLoadMore() }
        // Child clicks are caught by a touch listener on the RecyclerView; position is checked
        // against the adapter data before the row is read.
        mRlvLatestNews?.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (null != adapter && null != view) {
                    val list = mAdapter.data
                    if (position in list.indices) {
                        val bean = list[position] as SquareNewsBean
                        when (view.id) {
                            R.id.combination_view_item_checkbox_like -> {
                                doLike(bean, view, position)
                            }
                            R.id.combination_view_item_checkbox_share, R.id.iv_item_square_share -> {
                                showShareDialog(position)
                            }
                            R.id.tv_item_square_attention -> {
                                // On one's own post the same button deletes the post;
                                // deleteSuccess later removes the row at this position.
                                if (bean.isMySelf) {
                                    mPresenter.deleteMessage(bean, position)
                                    return
                                }
                                // The bean's follow state picks the call; the presenter also gets
                                // the whole list, and resultAttentionStatus redraws every row.
                                if (bean.isAttention) {
                                    mPresenter.cancelFollowUser(bean, position, list)
                                } else {
                                    mPresenter.followUser(bean, position, list)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        })
        // Opens the details screen with the tapped post passed as a Serializable extra under
        // "releaseBean".
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as SquareNewsBean
            val activity = this.activity
            if (activity != null) {
                val intent = Intent(activity, SquareDetailsActivity::class.java)
                intent.putExtra("releaseBean", bean as Serializable)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Optimistic toggle: the checkbox's current state picks the request, and the bean changes at
     * once without waiting for a reply. For example, a checked like with countLike 5 sends
     * cancelLike, sets isLike false and countLike to 4, then redraws only that row. Views that are
     * not CombinationViewCheckbox and posts without an id are ignored.
     */
    private fun doLike(bean: SquareNewsBean, view: View, position: Int) {
        if (view !is CombinationViewCheckbox) {
            return
        }
        if (bean.id == null) {
            return
        }
        if (view.getCheckState()) {
            mPresenter.cancelLike(bean.id!!)
            bean.isLike = false
            bean.countLike = bean.countLike.minus(1)
        } else {
            mPresenter.addLike(bean.id!!)
            bean.isLike = true
            bean.countLike = bean.countLike.plus(1)
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * 显示分享弹窗
     */
    private fun showShareDialog(position: Int) {
        if (this.activity == null) {
            // 特殊情况不走了
            return
        }
        // The listener keeps position from when the sheet opened; each branch reads the row again
        // from the adapter data and checks the range, since the list can change while the sheet is
        // open.
        mBtnBottomDialog = BtnBottomDialog(object : BtnBottomDialog.OnClickListener {
            override fun onClickBack(clickType: Int) {
                when (clickType) {
                    10 -> {
                        // 跳转私信
                        val list = mAdapter.data
                        if (position in list.indices) {
                            val bean = list[position] as SquareNewsBean
                            // A null uid becomes an empty string, so the isEmpty check below skips
                            // opening the chat.
                            val uid = if (bean.uid == null) "" else bean.uid.toString()
                            if (null != this@SquareLatestFragment.activity && !TextUtils.isEmpty(uid)) {
                                P2PSessionActivity.active(this@SquareLatestFragment.activity!!, uid)
                            }
                        }
                    }
                    11 -> {
                        // 举报
                        mBtnBottomDialog?.dismiss()
                        // The share sheet closes before the report sheet opens, so only one sheet
                        // shows at a time.
                        showReportDialog(position)
                    }
                    0 -> {
                        // 转发
                        if (this@SquareLatestFragment.activity != null) {
                            WxShareUtil.shareText(this@SquareLatestFragment.activity!!, "https://api.share.example/app/download/h5")
                        }
                    }
                }
            }
        })
        // Shown in the activity's fragment manager under the same tag as the report sheet.
        mBtnBottomDialog!!.show(requireActivity().supportFragmentManager, "tag")
    }

    private fun showReportDialog(position: Int) {
        if (this.activity == null) {
            // 特殊情况不走了
            return
        }
        mReportBtnBottomDialog = ReportBtnBottomDialog(object : ReportBtnBottomDialog.OnClickListener{
            override fun onClickBack(reportReason: ReportReasonBean) {
                // 具体的举报动作
                mReportBtnBottomDialog?.dismiss()
                // The reported user is the post's author.
                val bean = mAdapter.data.getOrNull(position) ?: return
                // Passes the author's uid, the chosen reason and the position; reportSuccess only
                // shows a toast and leaves the list as it is.
                mPresenter.reportUser(bean.uid.toString(), reportReason.reportReason, "1", position)
            }
        })
        mReportBtnBottomDialog!!.show(requireActivity().supportFragmentManager, "tag")
    }

    override fun refreshList(list: MutableList<SquareNewsBean>) {
        // Replaces all rows with the given list rather than appending to them.
        mAdapter.setNewData(list)
    }

    /**
     * finishRefresh(false) ends the header animation in its failed state; the no-argument call
     * ends it as a success.
     */
    override fun finishRefresh(isSuccess: Boolean) {
        if (isSuccess) {
            mRefreshLayout?.finishRefresh()
        } else {
            mRefreshLayout?.finishRefresh(false)
        }
    }

    /**
     * Same pattern for the footer: false marks the load-more as failed.
     */
    override fun finishLoadMore(isSuccess: Boolean) {
        if (isSuccess) {
            mRefreshLayout?.finishLoadMore()
        } else {
            mRefreshLayout?.finishLoadMore(false)
        }
    }

    override fun resultAttentionStatus(position: Int, isAttention: Boolean) {
        LogUtils.d(TAG, "resultAttentionStatus position = $position , isAttention = $isAttention")
        // position is only logged; every row is redrawn, so each row shows its bean's current
        // follow state.
        mAdapter.notifyDataSetChanged()
    }

    override fun reportSuccess(position: Int) {
        ToastUtils.showLong(R.string.report_success)
    }

    override fun deleteSuccess(position: Int) {
        // Removes the row at the position kept when delete was tapped.
        mAdapter.remove(position)
    }

    override fun getLayoutId(): Int = R.layout.fragment_square_latest

}
