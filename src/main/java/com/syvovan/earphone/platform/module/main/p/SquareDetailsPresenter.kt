/*
 * Drives a post-details screen: initData takes the post from the launching Intent, pushes its
 * header state to the view and loads the first page of comments, after which the view calls back
 * for more pages, new comments, likes, follows and reports. Each action sends one request through
 * ReleaseMessageModelImpl, applies RxSchedulerUtils' scheduler transformer and reports the outcome
 * back through ISquareDetailsView. The post bean is shared state: the like and follow callbacks
 * update its flags and counts, so the next toggle reads the latest value. Comments accumulate in
 * mCommentList across pages, and mCurrentPageNum records the last page kept. initData must run
 * first, because every other public method except reportUser reads the lateinit bean.
 */
package com.syvovan.earphone.platform.module.main.p

import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl
import com.syvovan.earphone.platform.model.SquareNewsModelImpl
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.saas.common.utils.Utils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SquareDetailsPresenter : BasePresenter<SquareDetailsPresenter.ISquareDetailsView>() {

    companion object {
        private const val TAG = "SquareDetailsPresenter"
        /**
         * Page 0 is both the first page requested and the signal in commentList to discard the
         * loaded comments and start over.
         */
        private const val PAGE_NUM_DEFAULT = 0
        /**
         * Every request, first or later, asks for 30 comments.
         */
        private const val PAGE_SIZE_DEFAULT = 30
    }

    /**
     * Last page whose result was kept; onLoadMore requests the one after it.
     */
    private var mCurrentPageNum: Int = PAGE_NUM_DEFAULT
    /**
     * Set only by initData; any earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var mSquareNewsBean: SquareNewsBean
    private val mSquareNewsModel = SquareNewsModelImpl()
    private val mReleaseMessageModel = ReleaseMessageModelImpl()
    /**
     * All comments loaded so far, in page order; the same list object is handed to the view on
     * every refresh.
     */
    private val mCommentList = mutableListOf<SquareDetailsCommentBean>()

    /**
     * Callbacks the presenter drives, either once from initData for the header or after a request
     * finishes.
     */
    interface ISquareDetailsView : IBaseView {
        /**
         * 显示布局
         */
        fun refreshReleaseNickName(releaseNickName: String)

        fun showReleaseDetails(bean: SquareNewsBean)

        // The second argument is the post's countLike value.
        fun refreshCheckboxLike(isLike: Boolean, countComment: Int)

        fun refreshCommentDetails(commentList: List<SquareDetailsCommentBean>?)

        fun releaseCommentSuccess()

        fun resultAttentionStatus(isAttention: Boolean)

        fun refreshCommentCount(comment: Int)

        fun finishLoadMore()

        // Passed false when the post is the user's own, true otherwise.
        fun refreshAttention(isShow: Boolean)

        fun reportSuccess()
    }

    fun initData(intent: Intent) {
        // The extra must hold a SquareNewsBean; a missing extra makes the non-null cast throw.
        mSquareNewsBean = intent.getSerializableExtra("releaseBean") as SquareNewsBean
        // The comment request below shows the loading dialog, and commentList's callbacks hide it.
        getReleaseDetails()
        // 获取动态评论信息
        commentList(PAGE_NUM_DEFAULT, PAGE_SIZE_DEFAULT, true)
    }

    fun getSquareUid(): String {
        // A null uid gives an empty string, not the text "null" that toString on a null value
        // would give.
        return if (mSquareNewsBean.uid != null) {
            mSquareNewsBean.uid.toString()
        } else ""
    }

    private fun getReleaseDetails() {
        mView.resultAttentionStatus(mSquareNewsBean.isAttention)
        // The follow control is hidden for the user's own post.
        mView.refreshAttention(!mSquareNewsBean.isMySelf)
        mView.refreshReleaseNickName(mSquareNewsBean.name ?: "")
        mView.showReleaseDetails(mSquareNewsBean)
        // An empty list clears any comments shown until commentList delivers page 0.
        mView.refreshCommentDetails(arrayListOf())
    }

    /**
     * 新增动态评论
     * @param comment   评论内容
     */
    fun addComment(comment: String?) {
        // Without a post id nothing is sent and no message is shown; a null or empty comment gets
        // the empty-content toast instead.
        if (mSquareNewsBean.id == null) return
        if (TextUtils.isEmpty(comment)) {
            ToastMgr.show(R.string.comment_content_empty)
            return
        }
        // On success this dialog is not hidden here: the page-0 reload below hides it in its own
        // onNext or onError, so it stays up until the refreshed list arrives.
        mView.showLoadingDialog()
        mReleaseMessageModel.addComment(mSquareNewsBean.id!!, comment!!).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(response: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "addComment onNext")
                    if (response.isSuccess) {
                        mView?.releaseCommentSuccess()
                        // Reloading from page 0 clears mCommentList and resets mCurrentPageNum, so
                        // the list is rebuilt from a fresh first page rather than having a page
                        // appended.
                        commentList(PAGE_NUM_DEFAULT, PAGE_SIZE_DEFAULT, false)
                    } else {
                        mView?.hideLoadingDialog()
                        // Code 1 gets the violation message; any other failure code gets the
                        // generic release failure message.
                        if (response.code == 1) {
                            ToastUtils.showLong(R.string.release_failure_violation)
                        } else {
                            ToastUtils.showLong(R.string.release_failure)
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(R.string.comment_failure)
                }
                override fun onComplete() {}
            })
    }

    fun onLoadMore() {
        // Every load uses the same page size, so page n starts right after page n - 1.
        commentList(mCurrentPageNum + 1, PAGE_SIZE_DEFAULT, false)
    }

    /**
     * 展示动态评论信息
     */
    private fun commentList(pageNum: Int, pageSize: Int, isShowLoading: Boolean) {
        if (mSquareNewsBean.id == null) return
        if (isShowLoading) {
            mView.showLoadingDialog()
        }
        // A failed response becomes an empty list, so it is handled like an empty page rather than
        // reaching onError.
        mReleaseMessageModel.commentList(mSquareNewsBean.id!!, pageNum, pageSize).flatMap {
            if (it.isSuccess) {
                mSquareNewsModel.changeCommentList(it.data)
            } else {
                Observable.just(arrayListOf())
            }
        }.compose(RxSchedulerUtils.applyObservableScheduler())
         .subscribe(object : Observer<List<SquareDetailsCommentBean>> {
                override fun onSubscribe(d: Disposable) {}
                /**
                 * 动态评论信息
                 */
                override fun onNext(commentList: List<SquareDetailsCommentBean>) {
                    mView?.hideLoadingDialog()
                    // The first page starts the list afresh and later pages are appended; the page
                    // counter moves on only past a page that held comments.
                    if (pageNum == PAGE_NUM_DEFAULT) mCommentList.clear()
                    // For example, with mCurrentPageNum at 2, onLoadMore asks for page 3; if that
                    // page comes back empty the counter stays 2 and the next load asks for page 3
                    // again, while an empty page 0 still sets the counter to 0.
                    if (pageNum == PAGE_NUM_DEFAULT || commentList.isNotEmpty()) mCurrentPageNum = pageNum
                    mCommentList.addAll(commentList)
                    mView?.refreshCommentDetails(mCommentList)
                    // This count is the number of comments loaded so far, not a server total.
                    mView?.refreshCommentCount(mCommentList.size)
                    mView?.finishLoadMore()
                }
                // A network or conversion error keeps the loaded list and page counter as they
                // were; finishLoadMore still ends the view's load-more state.
                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    mView?.finishLoadMore()
                }
                override fun onComplete() {}
            })
    }

    /**
     * 点赞或者取消点赞
     */
    fun doLike(checkState: Boolean) {
        // A null id returns before any request; otherwise toInt converts the id for the like
        // calls.
        val fcId = mSquareNewsBean.id?.toInt() ?: return
        // A true checkState cancels the like and false adds it, so the argument is the state
        // before the tap.
        if (checkState) {
            cancelLike(fcId)
        } else {
            addLike(fcId)
        }
    }

    /**
     * 点赞
     * @param fcid          消息id
     */
    fun addLike(fcid: Int) {
        mReleaseMessageModel.addLike(fcid).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "addLike onNext")
                    // Example: countLike 5 becomes 6 and the view is told liked with 6; onError
                    // only logs, so the bean and view keep their old values.
                    mSquareNewsBean.isLike = true // 设置点赞显示
                    mSquareNewsBean.countLike += 1 // 点赞人数加一
                    mView?.refreshCheckboxLike(mSquareNewsBean.isLike, mSquareNewsBean.countLike)
                }
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "addLike onError e = ${e.message}")
                }
                override fun onComplete() {}
            })
    }

    /**
     * 取消点赞
     * @param fcid          消息id
     */
    fun cancelLike(fcid: Int) {
        mReleaseMessageModel.cancelLike(fcid).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "cancelLike onNext")
                    mSquareNewsBean.isLike = false // 设置点赞状态显示
                    // Example: countLike 6 becomes 5 and the view is told not liked; as in
                    // addLike, an error leaves the bean untouched.
                    mSquareNewsBean.countLike -= 1 // 点赞人数减一
                    mView?.refreshCheckboxLike(mSquareNewsBean.isLike, mSquareNewsBean.countLike)
                }
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "cancelLike onError e = ${e.message}")
                }
                override fun onComplete() {}
            })
    }

    /**
     * 执行关注或者取消关注操作
     */
    fun followOrCancelFollowUser() {
        // Branches on the cached flag, which initData seeded from the post and the follow
        // callbacks change only on success, so a tap reverses the last confirmed state.
        if (mSquareNewsBean.isAttention) {
            cancelFollowUser()
        } else {
            followUser()
        }
    }

    /**
     * 关注
     */
    private fun followUser() {
        // Returns before the dialog is shown, so a missing uid leaves no dialog open.
        if (mSquareNewsBean.uid == null) return
        mView.showLoadingDialog()
        mReleaseMessageModel.followUser(mSquareNewsBean.uid.toString()).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                // The follow state is set only from a successful response.
                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "followUser onNext")
                    mView?.hideLoadingDialog()
                    // A failed response only closes the dialog, with no message shown.
                    if (t.isSuccess) {
                        mSquareNewsBean.isAttention = true
                        mView?.resultAttentionStatus(true)
                    }
                }
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "followUser onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                }
                override fun onComplete() {}
            })
    }

    /**
     * 取消关注
     */
    private fun cancelFollowUser() {
        // Same guard as followUser: no uid means no request and no dialog.
        if (mSquareNewsBean.uid == null) return
        mView.showLoadingDialog()
        mReleaseMessageModel.cancelFollowUser(mSquareNewsBean.uid.toString()).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "cancelFollowUser onNext")
                    mView?.hideLoadingDialog()
                    // Mirrors followUser: only success clears isAttention, and a failure or error
                    // just closes the dialog without a message.
                    if (t.isSuccess) {
                        mSquareNewsBean.isAttention = false
                        mView?.resultAttentionStatus(false)
                    }
                }
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "cancelFollowUser onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                }
                override fun onComplete() {}
            })
    }

    /**
     * Does not read the post bean, so it works with whatever values the view passes; all three go
     * to the model unchanged.
     */
    fun reportUser(reportId: String, reportReason: String, reportType: String) {
        mView.showLoadingDialog()
        mReleaseMessageModel.reportUser(reportId, reportReason, reportType).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responnse: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "reportUser onNext")
                    mView?.hideLoadingDialog()
                    if (responnse.isSuccess) {
                        mView?.reportSuccess()
                    } else {
                        // Uses the server's message when present, otherwise the local report
                        // failure text; onError below only closes the dialog.
                        ToastUtils.showLong(responnse.msg ?: Utils.getApp().getString(R.string.report_failure))
                    }
                }
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "reportUser onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                }
                override fun onComplete() {}
            })
    }
}
