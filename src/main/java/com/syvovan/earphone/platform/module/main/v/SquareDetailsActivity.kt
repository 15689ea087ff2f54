/*
 * Shows one square post with its comments and acts as the view for SquareDetailsPresenter.
 * initContentView wires widgets and listeners, then hands the launching intent to the presenter.
 * The presenter calls back through the ISquareDetailsView methods below to fill the poster header,
 * image grid, share/like/comment counters, follow button and comment list. User actions such as
 * follow, like, load more, post comment and report go only to the presenter, and their outcomes
 * return through the refresh and result methods. The share dialog can hand off to the report
 * dialog, which dismisses the share dialog first.
 */
package com.syvovan.earphone.platform.module.main.v

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareDetailsCommentAdapter
import com.syvovan.earphone.platform.module.main.adapter.SquareDetailsImageAdapter
import com.syvovan.earphone.platform.module.main.bean.ReportReasonBean
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.earphone.platform.module.main.p.SquareDetailsPresenter
import com.syvovan.earphone.platform.module.main.v.pop.BtnBottomDialog
import com.syvovan.earphone.platform.module.main.v.pop.MoreReplyBottomDialog
import com.syvovan.earphone.platform.module.main.v.pop.ReportBtnBottomDialog
import com.syvovan.earphone.platform.utils.GlideUtils
import com.syvovan.earphone.platform.utils.WxShareUtil
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox
import com.syvovan.earphone.platform.widget.CombinationViewImages
import com.syvovan.earphone.platform.widget.CustomGridLayoutManager
import com.syvovan.saas.common.utils.CollectionUtils
import com.syvovan.saas.common.utils.KeyboardUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Implementing the presenter's view interface on the activity itself lets the presenter's
 * callbacks land directly on the override methods below.
 */
class SquareDetailsActivity :
    BasePresenterActivity<SquareDetailsPresenter, SquareDetailsPresenter.ISquareDetailsView>(),
    SquareDetailsPresenter.ISquareDetailsView {

    companion object {
        private const val TAG = "SquareDetailsActivity"
    }

    /**
     * Each lazy lookup runs on first access, and the !! throws at that moment if the id is not in
     * the layout.
     */
    private val mIvReturn by lazy { findViewById<AppCompatImageView>(R.id.iv_custom_title_bar_cancel)!! }
    private val mTvTitle by lazy { findViewById<TextView>(R.id.tv_title_bar_content)!! }
    private val mTvAttention by lazy { findViewById<TextView>(R.id.tv_title_bar_attention)!! }
    private val mIvShare by lazy { findViewById<AppCompatImageView>(R.id.iv_title_bar_share)!! }
    private val mScrollView by lazy { findViewById<NestedScrollView>(R.id.scrollview_square_details)!! }
    private val mIvHeadView by lazy { findViewById<CircleImageView>(R.id.iv_square_details_head_image)!! }
    private val mTvNickName by lazy { findViewById<TextView>(R.id.tv_square_details_name)!! }
    private val mTvReleaseTime by lazy { findViewById<TextView>(R.id.tv_square_details_time)!! }
    private val mTvReleaseContent by lazy { findViewById<TextView>(R.id.tv_square_details_content)!! }
    private val mCustomViewReleaseImage by lazy { findViewById<CombinationViewImages>(R.id.combination_view_item_images)!! }
    private val mCheckboxShare by lazy { findViewById<CombinationViewCheckbox>(R.id.combination_view_checkbox_share)!! }
    private val mCheckboxLike by lazy { findViewById<CombinationViewCheckbox>(R.id.combination_view_checkbox_like)!! }
    private val mCheckboxComment by lazy { findViewById<CombinationViewCheckbox>(R.id.combination_view_checkbox_leave_msg)!! }
    private val mTvAllCommentNumber by lazy { findViewById<TextView>(R.id.tv_title_all_comment_number)!! }
    /**
     * Unlike the other views, this one is cast to a nullable type instead of forced with !!. A
     * missing view gives null, and every mRefreshLayout call below is written with ?. so it is
     * skipped. A view of another type would still fail the cast.
     */
    private val mRefreshLayout by lazy { findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    private val mRlvCommentDetails by lazy { findViewById<RecyclerView>(R.id.rlv_comment_details)!! }
    private val mEditComment by lazy { findViewById<EditText>(R.id.edt_square_details_comment)!! }
    private val mTvRelease by lazy { findViewById<AppCompatTextView>(R.id.tv_square_details_comment_release)!! }

    /**
     * Assigned in initAdapter; calling refreshCommentDetails before initContentView would throw
     * because the lateinit is still unset.
     */
    private lateinit var mAdapterComment: SquareDetailsCommentAdapter
    private lateinit var mAdapterImage: SquareDetailsImageAdapter

    /**
     * 转发昵称
     */
    private var mReleaseNickName: String = ""
    /**
     * Kept in fields so the listener callbacks can dismiss the exact instance they belong to; each
     * showShareDialog or showReportDialog call replaces the reference.
     */
    private var mBtnBottomDialog: BtnBottomDialog? = null
    private var mReportBtnBottomDialog: ReportBtnBottomDialog? = null

    override fun initPresenter(): SquareDetailsPresenter {
        return SquareDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_square_details
    }

    override fun initContentView() {
        super.initContentView()
        SystemBarUtil.showBarWithColor(
            this,
            ContextCompat.getColor(applicationContext, R.color.bar_background),
        )
        // Keeps the soft keyboard closed on entry even though the screen holds a comment EditText.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initTitle()
        initAdapter()
        initListener()
        // Runs last so the comment adapter and all listeners already exist when the presenter
        // reads the intent and starts calling the refresh methods.
        mPresenter.initData(intent)
    }

    /**
     * 标题内容
     */
    private fun initTitle() {
        // The base class toolbar is hidden; the custom title bar views looked up above take its
        // place.
        mToolBar.visibility = View.GONE
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        mAdapterComment = SquareDetailsCommentAdapter(mutableListOf())
        mRlvCommentDetails.layoutManager = CustomGridLayoutManager(this, false)
        mRlvCommentDetails.adapter = mAdapterComment
        mRefreshLayout?.setRefreshFooter(ClassicsFooter(activity))
        // Pull-down refresh is off, so the footer's load-more (handled in initListener) is the
        // only refresh gesture.
        mRefreshLayout?.setEnableRefresh(false)
    }

    /**
     * 点击事件
     */
    private fun initListener() {
        mIvReturn.setOnClickListener { finish() }
        mTvAttention.setOnClickListener { mPresenter.followOrCancelFollowUser() }
        mIvShare.setOnClickListener { showShareDialog() }
        // Sends the checkbox's current state without changing it here; the displayed state and
        // count are updated when the presenter calls refreshCheckboxLike.
        mCheckboxLike.setOnClickListener { mPresenter.doLike(mCheckboxLike.getCheckState()) }
        mRefreshLayout?.setOnLoadMoreListener { mPresenter.onLoadMore() }
        // Child clicks are caught by a touch listener on the RecyclerView. Only the "more replies"
        // view is acted on, and clicks on other child views do nothing.
        mRlvCommentDetails.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int,
            ) {
                // 展开更多回复
                if (view?.id == R.id.tv_square_content_details_more) {
                    val list = adapter?.data as MutableList<SquareDetailsCommentBean>
                    // Ignores positions outside the current list, for example position 3 when the
                    // list holds 3 items, so a click that arrives after setNewData shrank the data
                    // cannot index past the end.
                    if (CollectionUtils.isNotEmpty(list) && position >= 0 && position < list.size) {
                        MoreReplyBottomDialog(
                            list[position],
                        ).show(supportFragmentManager, "tag")
                    }
                }
            }
        })
        mTvRelease.setOnClickListener {
            // The keyboard is hidden before sending. The text is trimmed, so "  hi " is sent as
            // "hi", and whitespace-only input reaches the presenter as an empty string.
            KeyboardUtils.hideSoftInput(mEditComment)
            // 发布评论
            mPresenter.addComment(mEditComment.text.toString().trim())
        }
    }

    /**
     * 分享弹窗
     */
    private fun showShareDialog() {
        // The dialog is only built and shown when getActivity() returns a non-null activity.
        getActivity()?.let { activity ->
            mBtnBottomDialog = BtnBottomDialog(
                object : BtnBottomDialog.OnClickListener {
                    override fun onClickBack(clickType: Int) {
                        // A value of 0 shares a fixed download-link text, not anything from this
                        // post. A value of 10 opens a one-to-one chat with the poster. A value of
                        // 11 switches to the report dialog. Any other value does nothing. Only
                        // case 11 dismisses the share dialog here.
                        when (clickType) {
                            0 -> {
                                WxShareUtil.shareText(
                                    activity,
                                    "https://app.example/app/download/h5",
                                )
                            }

                            10 -> {
                                // Without a poster uid the chat screen is not opened at all.
                                if (!TextUtils.isEmpty(mPresenter.getSquareUid())) {
                                    P2PSessionActivity.active(
                                        this@SquareDetailsActivity,
                                        mPresenter.getSquareUid(),
                                    )
                                }
                            }

                            11 -> {
                                mBtnBottomDialog?.dismiss()
                                showReportDialog()
                            }
                        }
                    }
                },
            )
            mBtnBottomDialog?.show(supportFragmentManager, "tag")
        }
    }

    /**
     * 举报弹窗
     */
    private fun showReportDialog() {
        getActivity()?.let {
            mReportBtnBottomDialog = ReportBtnBottomDialog(object : ReportBtnBottomDialog.OnClickListener {
                // The report dialog is dismissed before the request is made. The chosen bean's
                // reportReason field is sent as the reason.
                override fun onClickBack(reportReason: ReportReasonBean) {
                    // 取消弹窗并举报
                    mReportBtnBottomDialog?.dismiss()
                    // The reported user is the poster; the third argument is the same fixed literal
                    // for every report sent from this screen.
                    mPresenter.reportUser(mPresenter.getSquareUid(), reportReason.reportReason, "1")
                }
            })
            mReportBtnBottomDialog?.show(supportFragmentManager, "tag")
        }
    }

    /**
     * 刷新昵称
     */
    override fun refreshReleaseNickName(releaseNickName: String) {
        // The poster's nickname is shown as the title bar text.
        mTvTitle.text = releaseNickName
    }

    /**
     * 刷新是否展示关注
     */
    override fun refreshAttention(isShow: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
        // shift when it hides.
        mTvAttention.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 更新详情
     */
    override fun showReleaseDetails(bean: SquareNewsBean) {
        // A null or empty head image path falls back to the bundled mipmap, so the avatar never
        // keeps a stale image from an earlier load.
        if (!TextUtils.isEmpty(bean.headImageFilePath)) {
            GlideUtils.loadImage(mIvHeadView, bean.headImageFilePath!!)
        } else {
            GlideUtils.loadImage(mIvHeadView, R.mipmap.bg_starry_sky)
        }
        mTvNickName.text = bean.name
        mTvReleaseTime.text = bean.releaseTime
        mTvReleaseContent.text = bean.releaseContent
        // A null or empty list sets the image grid to GONE, which collapses its space instead of
        // leaving a blank area.
        if (CollectionUtils.isNotEmpty(bean.filePathList)) {
            mCustomViewReleaseImage.visibility = View.VISIBLE
            mCustomViewReleaseImage.setImageViewList(bean.filePathList!!)
        } else {
            mCustomViewReleaseImage.visibility = View.GONE
        }
        // Each counter takes its checked flag and count from the bean, so all three reflect server
        // state after every showReleaseDetails call.
        mCheckboxShare.setCheckState(bean.isShare, bean.countShare)
        mCheckboxLike.setCheckState(bean.isLike, bean.countLike)
        mCheckboxComment.setCheckState(bean.isComment, bean.countComment)
    }

    /**
     * 刷新点赞状态
     */
    override fun refreshCheckboxLike(isLike: Boolean, countComment: Int) {
        // The value passed as countComment becomes the count shown on the like checkbox.
        mCheckboxLike.setCheckState(isLike, countComment)
    }

    override fun refreshCommentDetails(commentList: List<SquareDetailsCommentBean>?) {
        // The header number is the size of the list given here, or 0 for null. refreshCommentCount
        // writes the presenter's count into the same TextView, so whichever method runs last
        // decides what is shown.
        mTvAllCommentNumber.text = (commentList?.size ?: 0).toString()
        mAdapterComment.setNewData(commentList)
    }

    override fun refreshCommentCount(comment: Int) {
        // The counter is checked only for a positive count: 0 shows unchecked with 0, and 5 shows
        // checked with 5.
        mCheckboxComment.setCheckState(comment > 0, comment)
        mTvAllCommentNumber.text = comment.toString()
    }

    override fun releaseCommentSuccess() {
        ToastMgr.show(R.string.comment_success)
        // The input is cleared only on success, so a failed post leaves the typed text in place
        // for another try.
        mEditComment.setText("")
    }

    override fun finishLoadMore() {
        // Stops the footer's loading state after a load-more started by onLoadMore; without this
        // call the footer stays in its loading state.
        mRefreshLayout?.finishLoadMore()
    }

    /**
     * 刷新关注状态
     */
    override fun resultAttentionStatus(isAttention: Boolean) {
        // The label and the background are switched together, so the button's text and style
        // always agree with the follow state.
        if (isAttention) {
            mTvAttention.setText(R.string.followed)
            mTvAttention.setBackgroundResource(R.drawable.shape_release_new_release_followed)
        } else {
            mTvAttention.setText(R.string.focus_on)
            mTvAttention.setBackgroundResource(R.drawable.shape_release_new_release_un_follow)
        }
    }

    /**
     * 举报成功
     */
    override fun reportSuccess() {
        ToastUtils.showLong(R.string.report_success)
    }
}
