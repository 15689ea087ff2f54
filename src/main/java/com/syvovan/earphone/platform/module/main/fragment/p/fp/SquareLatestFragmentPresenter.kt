/*
 * Loads a paged feed of published posts and shows them as one list that grows with each page. It
 * also runs like, follow, delete and report requests for single posts. A page request goes from
 * the release-message model through SquareNewsModelImpl.changeLatesNews. If the page has posts,
 * doOneImage loads each single-image post's picture with Glide to mark it as horizontal or
 * vertical. sortList then orders the page by id, and refreshListView merges it into mList and
 * hands the whole list to the view. The page methods share mCurrentPageNum and mList, and
 * refreshListView is the only place that moves the counter forward or changes the list.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fenrovia.chat.mvp.addfriend.AddFriendPresenter
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl
import com.syvovan.earphone.platform.model.SquareNewsModelImpl
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.saas.common.utils.CollectionUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.saas.common.utils.Utils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SquareLatestFragmentPresenter : BasePresenter<SquareLatestFragmentPresenter.ISquareLatestView>() {
    companion object {
        private const val TAG = "SquareLatestFragmentPresenter"
        /**
         * Every page request asks for 30 posts, whether it is a refresh or a load-more.
         */
        private const val PAGE_SIZE_DEFAULT = 30

        /**
         * Pages count from 0. onRefresh always asks for this page, and refreshListView clears
         * mList only when this page arrives.
         */
        private const val PAGE_NUM_DEFAULT = 0
    }

    private var addFriendPresenter: AddFriendPresenter? = null

    /**
     * The last page that returned posts; onLoadMore asks for the one after it. Example: a refresh
     * with posts sets it to 0, load-more asks for 1, and if page 1 comes back empty it stays 0, so
     * the next load-more asks for 1 again.
     */
    private var mCurrentPageNum = PAGE_NUM_DEFAULT

    private val mSquareNewsModel = SquareNewsModelImpl()
    private val mReleaseMessageModel = ReleaseMessageModelImpl()
    /**
     * Holds the posts from every page loaded since the last page 0. The view is handed this same
     * list object, not a copy.
     */
    private val mList = mutableListOf<SquareNewsBean>()

    fun onRefresh() {
        requestLatestNews(PAGE_NUM_DEFAULT, PAGE_SIZE_DEFAULT, true)
    }

    fun onLoadMore() {
        requestLatestNews(mCurrentPageNum + 1, PAGE_SIZE_DEFAULT, false)
    }

    /**
     * A response that is not a success becomes an empty list instead of an error. It then takes
     * the empty-result path in refreshListView: the indicator finishes as a success and the
     * counter steps back one page.
     */
    private fun requestLatestNews(pageNum: Int, pageSize: Int, isRefresh: Boolean) {
        mReleaseMessageModel.getPublishMessageList(pageNum, pageSize).flatMap {
            if (HandleComResponseUtil.isSuccess(it)) {
                mSquareNewsModel.changeLatesNews(it.data)
            } else {
                Observable.just(mutableListOf<SquareNewsBean>())
            }
        }
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<MutableList<SquareNewsBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(result: MutableList<SquareNewsBean>) {
                        LogUtils.d(TAG, "requestLatestNews onNext")
                        // A page with posts goes through image measuring and sorting before it is
                        // shown, while an empty page goes straight to refreshListView.
                        if (result.isNotEmpty()) {
                            doOneImage(pageNum, result, isRefresh)
                        } else {
                            refreshListView(pageNum, result, isRefresh)
                        }

                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "requestLatestNews onError e = ${e.message}")
                        // The indicator finishes as failed and mList keeps what it had.
                        finishRefreshOrLoadMore(isRefresh, false)
                        // Rolls back one page so the next load-more asks for the failed page
                        // again. A failed refresh leaves the counter as it was.
                        if (pageNum != PAGE_NUM_DEFAULT) {
                            mCurrentPageNum = pageNum - 1
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Posts with exactly one file path wait on a Glide load, and posts with none or several pass
     * straight through. Because flatMap lets results arrive in any order, everything is collected
     * first and sorted afterwards.
     */
    private fun doOneImage(pageNum: Int, originList: List<SquareNewsBean>, isRefresh: Boolean) {
        val list = mutableListOf<SquareNewsBean>()
        Observable.fromIterable(originList).flatMap { originBean ->
            if (!CollectionUtils.isEmpty(originBean.filePathList) && originBean.filePathList!!.size == 1) {
                val imageUrl = originBean.filePathList!![0]
                Observable.create<SquareNewsBean> { emitter -> doOneImageLoad(imageUrl, originBean, emitter) }
            } else {
                //0 或者 多张图片
                Observable.just(originBean)
            }
        }.compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<SquareNewsBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(squareNewsBean: SquareNewsBean) {
                        LogUtils.d(TAG, "doOneImage onNext")
                        list.add(squareNewsBean)

                        // The page is done when the count reaches the input size, not when
                        // onComplete fires. For this to happen, every post must be emitted exactly
                        // once, which is why a failed image load still emits its post.
                        if (list.size == originList.size) {
                            sortList(pageNum, list, isRefresh)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.e(TAG, "doOneImage onError e = ${e.message}")
                        // After an error, the posts collected so far are shown unsorted and the
                        // rest are dropped.
                        refreshListView(pageNum, list, isRefresh)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Loads the image as a bitmap with the application context, then emits the post once and
     * completes on either success or failure. onLoadCleared emits nothing.
     */
    private fun doOneImageLoad(imageUrl: String, originBean: SquareNewsBean, emitter: ObservableEmitter<SquareNewsBean>) {
        Glide.with(Utils.getApp()).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = resource
                val width = bitmap.width
                val height = bitmap.height
                LogUtils.d(TAG, "doOneImage onResourceReady width = $width , height = $height")
                // 只有一张图，大于等于高度，是横图， 否则是竖图
                if (width >= height) {
                    originBean.isHorizontalImage = true
                    originBean.squareItemType = 1
                } else {
                    originBean.isHorizontalImage = false
                    originBean.squareItemType = 2
                }
                emitter.onNext(originBean)
                emitter.onComplete()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                LogUtils.d(TAG, "doOneImage onLoadCleared")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                LogUtils.d(TAG, "doOneImage onLoadFailed")
                // On failure the post goes out unchanged, with its flags and type left as they
                // were.
                emitter.onNext(originBean)
                emitter.onComplete()
            }
        })
    }

    /**
     * 排序
     */
    internal fun sortList(pageNum: Int, originList: MutableList<SquareNewsBean>, isRefresh: Boolean) {
        Observable.just(originList)
                .map { t ->
                    if (originList.size > 1) {
                        originList.sortWith(Comparator { o1, o2 ->
                            compareValues(o2.id, o1.id)
                        })
                    }
                    originList
                }.compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<MutableList<SquareNewsBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(result: MutableList<SquareNewsBean>) {
                        // The sorted page is then merged by refreshListView, which also finishes
                        // the indicator.
                        refreshListView(pageNum, result, isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "sortList onError e = ${e.message}")
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Does nothing, including the page-counter update, when no view is attached. Page 0 starts the
     * list afresh and later pages are appended to it; the view always gets the whole list.
     */
    internal fun refreshListView(pageNum: Int, result: MutableList<SquareNewsBean>, isRefresh: Boolean) {
        mView?.run {
            // Example: page 2 with posts sets the counter to 2, and page 2 empty sets it to 1. A
            // refresh that returns nothing sets it to -1, so the next load-more asks for page 0.
            mCurrentPageNum = if (result.isNotEmpty()) {
                pageNum
            } else {
                pageNum - 1
            }

            // Page 0 starts the list afresh. Whether the refresh or the load-more indicator is
            // finished follows the request's isRefresh flag: a load-more after an empty first
            // page asks for page 0 too.
            if (pageNum == PAGE_NUM_DEFAULT) {
                mList.clear()
            }
            mList.addAll(result)
            refreshList(mList)
            finishRefreshOrLoadMore(isRefresh, true)
        }
    }


    /**
     * Picks which indicator to finish from the request type. Nothing happens when no view is
     * attached.
     */
    private fun finishRefreshOrLoadMore(isRefresh: Boolean, isSuccess: Boolean) {
        if (isRefresh) {
            mView?.finishRefresh(isSuccess)
        } else {
            mView?.finishLoadMore(isSuccess)
        }


    }

    /* 点赞*/
    fun addLike(fcid: Int) {
        mReleaseMessageModel.addLike(fcid)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "addLike onNext")
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "addLike onError e = ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /*取消点赞*/
    fun cancelLike(fcid: Int) {
        mReleaseMessageModel.cancelLike(fcid)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "cancelLike onNext")
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "cancelLike onError e = ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Returns before showing anything when the author uid is null. The loading dialog is hidden on
     * both the success and the error path.
     */
    fun followUser(bean: SquareNewsBean, position: Int, list: MutableList<SquareNewsBean>) {
        if (bean.uid == null) {
            return
        }

        mView.showLoadingDialog()

        // The map step flips the attention flag on every post in the list by the same author, not
        // only the tapped one. It does this only for a successful response.
        mReleaseMessageModel.followUser(bean.uid.toString())
            .map {
                // When the passed list is empty, not even the tapped post is marked. The view
                // still gets resultAttentionStatus(position, true) on success.
                if (it.isSuccess && list.isNotEmpty()) {
                    bean.isAttention = true
                    for (squareNewsBean in list) {
                        if (bean?.uid == squareNewsBean.uid) {
                            squareNewsBean.isAttention = true
                        }
                    }
                }
                it
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>>{
                    override fun onNext(t: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "followUser onNext")
                        mView?.hideLoadingDialog()
                        if (t.isSuccess) {
                            // By this point the beans themselves are already updated, so the view
                            // only needs to redraw the row at position.
                            mView?.resultAttentionStatus(position, true)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "followUser onError e = ${e.message}")
                        mView?.hideLoadingDialog()
                    }
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Mirror of followUser: every post in the list by the same author is set to not followed, and
     * only after a successful response.
     */
    fun cancelFollowUser(bean: SquareNewsBean, position: Int, list: MutableList<SquareNewsBean>) {
        if (bean.uid == null) {
            return
        }

        mView.showLoadingDialog()

        mReleaseMessageModel.cancelFollowUser(bean.uid.toString())
            .map {
                // When the list is empty, no bean is changed, yet a successful response still
                // reports false for position.
                if (it.isSuccess && list.isNotEmpty()) {
                    bean.isAttention = false
                    for (squareNewsBean in list) {
                        if (bean?.uid == squareNewsBean.uid) {
                            squareNewsBean.isAttention = false
                        }
                    }
                }
                it
            }

            .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "cancelFollowUser onNext")
                        mView?.hideLoadingDialog()
                        if (t.isSuccess) {
                            mView?.resultAttentionStatus(position, false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "cancelFollowUser onError e = ${e.message}")
                        mView?.hideLoadingDialog()
                    }

                    override fun onComplete() {
                    }
                })
    }


    /**
     * Returns early when the post has no author uid, but the request itself is keyed by the post's
     * id. On success the view is told the position. This method does not remove the post from
     * mList itself.
     */
    fun deleteMessage(bean: SquareNewsBean, position: Int) {
        if (bean.uid == null) {
            return
        }

        mView.showLoadingDialog()

        mReleaseMessageModel.deleteMessage(bean.id.toString())

                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>>{
                    override fun onNext(t: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "deleteMessage onNext")
                        mView?.hideLoadingDialog()
                        if (t.isSuccess) {
                            mView?.deleteSuccess(position)
                        }
                    }


                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "deleteMessage onError e = ${e.message}")
                        mView?.hideLoadingDialog()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Shows the loading dialog and sends the report with its id, reason and type. Only a
     * successful response is passed to the view, by position.
     */
    fun reportUser(reportId: String, reportReason: String, reportType: String, position: Int) {
        mView.showLoadingDialog()
        mReleaseMessageModel.reportUser(reportId, reportReason, reportType)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(responnse: CommonHttpResponse<Any>) {
                        LogUtils.d(TAG, "reportUser onNext")
                        mView?.hideLoadingDialog()
                        if (responnse.isSuccess) {
                            mView?.reportSuccess(position)
                        } else {
                            // On a failed response, the server's message is shown if there is one,
                            // and the report_failure string otherwise. A network error only hides
                            // the dialog and shows no toast.
                            ToastUtils.showLong(responnse.msg ?: Utils.getApp().getString(R.string.report_failure))
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(TAG, "reportUser onError e = ${e.message}")
                        mView?.hideLoadingDialog()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Callbacks the presenter drives. refreshList always receives the whole accumulated list.
     * finishRefresh and finishLoadMore get false only after a request error.
     */
    interface ISquareLatestView : IBaseView {
        fun finishRefresh(isSuccess: Boolean)
        fun finishLoadMore(isSuccess: Boolean)
        fun refreshList(mutableList: MutableList<SquareNewsBean>)
        fun resultAttentionStatus(position: Int, isAttention: Boolean)
        fun deleteSuccess(position: Int)
        fun reportSuccess(position: Int)
    }
}
