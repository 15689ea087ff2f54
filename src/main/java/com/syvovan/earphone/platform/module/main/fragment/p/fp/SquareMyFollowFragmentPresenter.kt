/*
 * Drives a paged feed of posts from followed users, plus the like, follow and report actions on
 * its items. A page request goes from onRefresh or onLoadMore into requestLatestNews, which turns
 * the server response into SquareNewsBean items. Those items pass through doOneImage, which loads
 * the bitmap of each single-image post to mark it horizontal or vertical, then through sortList.
 * Last comes refreshListView, which hands the view the whole list. These steps share mList, which
 * gathers every loaded page, and mCurrentPageNum, which is one less than the page the next
 * load-more asks for. The like methods only log their result, while follow and report answer
 * through the view's callbacks.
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
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Every request is subscribed without keeping its Disposable, so results arrive through mView,
 * which may be null once the view is gone.
 */
class SquareMyFollowFragmentPresenter :
    BasePresenter<SquareMyFollowFragmentPresenter.ISquareLatestView>() {

    companion object {
        private const val TAG = "SquareMyFollowFragmentPresenter"
        /**
         * Each page asks the server for up to 30 items.
         */
        private const val PAGE_SIZE_DEFAULT = 30
        /**
         * Page numbers start at 0, and only page 0 clears mList when its result arrives.
         */
        private const val PAGE_NUM_DEFAULT = 0
    }

    private val mSquareNewsModel = SquareNewsModelImpl()
    private val mReleaseMessageModel = ReleaseMessageModelImpl()
    /**
     * Holds every page loaded since the last page-0 result, and the view is always given this
     * whole list rather than just the new page.
     */
    private val mList = mutableListOf<SquareNewsBean>()

    //当前的页码
    private var mCurrentPageNum = PAGE_NUM_DEFAULT

    /**
     * Always asks for the first page, so a successful refresh replaces the list instead of adding
     * to it.
     */
    fun onRefresh() {
        requestLatestNews(PAGE_NUM_DEFAULT, PAGE_SIZE_DEFAULT, true)
    }

    /**
     * Asks for the page after the last one kept; after page 0 loads with items, mCurrentPageNum is
     * 0 and this requests page 1.
     */
    fun onLoadMore() {
        requestLatestNews(mCurrentPageNum + 1, PAGE_SIZE_DEFAULT, false)
    }

    /**
     * The flag isRefresh only picks which finish callback the view gets, while pageNum decides
     * whether the list is cleared and how the counter moves.
     */
    private fun requestLatestNews(pageNum: Int, pageSize: Int, isRefresh: Boolean) {
        mReleaseMessageModel.getFollowMessageList(pageNum, pageSize)
            .flatMap {
                // A response that is not a success becomes an empty list, so it ends up in
                // refreshListView as an empty page rather than in onError.
                if (HandleComResponseUtil.isSuccess(it)) {
                    mSquareNewsModel.changeLatesNews(it.data)
                } else {
                    Observable.just(mutableListOf<SquareNewsBean>())
                }
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<List<SquareNewsBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(result: List<SquareNewsBean>) {
                    LogUtils.d(TAG, "requestLatestNews onNext")
                    // An empty page skips the image step, which would otherwise wait for items
                    // that never come.
                    if (CollectionUtils.isNotEmpty(result)) {
                        doOneImage(pageNum, result, isRefresh)
                    } else {
                        refreshListView(pageNum, result, isRefresh)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "requestLatestNews onError e = ${e.message}")
                    // A failed request rolls the counter back in the same way. A failed refresh
                    // leaves it as it was.
                    if (pageNum != PAGE_NUM_DEFAULT) mCurrentPageNum = pageNum - 1
                    finishRefreshOrLoadMore(isRefresh, false)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 单图
     */
    private fun doOneImage(pageNum: Int, originList: List<SquareNewsBean>, isRefresh: Boolean) {
        // Items are added here in the order they arrive. Image loads finish at different times, so
        // this order can differ from originList, which is one reason sortList runs afterwards.
        val list = mutableListOf<SquareNewsBean>()

        /*
        判断数组不为空且文件url只有一个则是单图需要获取
         */
        Observable.fromIterable(originList)
            .flatMap { originBean ->
                if (!CollectionUtils.isEmpty(originBean.filePathList)) {
                    originBean.filePathList?.let { list1 ->
                        if (list1.size == 1) {
                            list1.get(0)?.let { url ->
                                return@flatMap Observable.create<SquareNewsBean> { emitter ->
                                    Glide.with(Utils.getApp())
                                        .asBitmap()
                                        .load(url)
                                        .into(object : CustomTarget<Bitmap>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                val width = resource.width
                                                val height = resource.height
                                                LogUtils.d(TAG, "doOneImage onResourceReady width = $width , height = $height")
                                                // Square images count as horizontal. For example,
                                                // 800x800 gives type 1 and 600x900 gives type 2.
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

                                            // A failed load still emits the item, with its layout
                                            // fields unchanged, so the count in onNext can still
                                            // reach originList.size.
                                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                                LogUtils.d(TAG, "doOneImage onLoadFailed")
                                                emitter.onNext(originBean)
                                                emitter.onComplete()
                                            }

                                        })
                                }
                            }
                        }
                    }
                }
                // Items without files, with several files or with a null first url pass through
                // unchanged.
                return@flatMap Observable.just(originBean)
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<SquareNewsBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(squareNewsBean: SquareNewsBean) {
                    LogUtils.d(TAG, "doOneImage onNext")
                    list.add(squareNewsBean)
                    // Sorting starts only when every bean from originList has arrived.
                    if (list.size == originList.size) {
                        sortList(pageNum, list, isRefresh)
                    }
                }

                // On an error, the items collected so far are shown without sorting.
                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "doOneImage onError e = ${e.message}")
                    refreshListView(pageNum, list, isRefresh)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Puts the newest ids first by comparing o2 against o1. For example, ids 5, 9, 7 become 9, 7,
     * 5.
     */
    private fun sortList(pageNum: Int, originList: MutableList<SquareNewsBean>, isRefresh: Boolean) {
        /*
        排序
         */
        Observable.just(originList)
            .map { list ->
                if (originList.size > 1) {
                    // The list built by doOneImage is sorted in place, and that same list object
                    // goes on to refreshListView.
                    originList.sortWith { o1, o2 ->
                        compareValues(o2.id, o1.id)
                    }
                }
                return@map originList
            }.compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<List<SquareNewsBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(result: List<SquareNewsBean>) {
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
     * Nothing here runs when mView is null, and that includes the counter update, so a result that
     * arrives after the view is gone leaves the page state unchanged.
     */
    private fun refreshListView(pageNum: Int, result: List<SquareNewsBean>, isRefresh: Boolean) {
        mView?.run {
            // An empty page moves the counter back one. For example, an empty page 2 leaves it at
            // 1, so the next load-more asks for page 2 again.
            mCurrentPageNum = if (result.isEmpty()) pageNum - 1 else pageNum
            // Page 0 starts the list afresh; later pages are appended, and the view always gets
            // the whole list.
            if (pageNum == PAGE_NUM_DEFAULT) {
                mList.clear()
            }
            mList.addAll(result)
            refreshList(mList)
            // Refresh and load-more are told apart by the request's isRefresh flag, not by pageNum:
            // a load-more after an empty first page asks for page 0 too.
            finishRefreshOrLoadMore(isRefresh, true)
        }
    }

    /**
     * Routes the end-of-request signal to the control that started it, passing along whether the
     * request succeeded.
     */
    private fun finishRefreshOrLoadMore(isRefresh: Boolean, isSuccess: Boolean) {
        if (isRefresh) {
            mView?.finishRefresh(isSuccess)
        } else {
            mView?.finishLoadMore(isSuccess)
        }
    }

    /**
     * Only logs the result. The view is not told, so any like state shown on screen is not updated
     * from the server's answer.
     */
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

    /**
     * Mirrors addLike: the response is only logged.
     */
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
     * 关注用户
     */
    fun followUser(bean: SquareNewsBean, position: Int, list: List<SquareNewsBean>) {
        // An item without a uid is ignored, and no loading dialog is shown for it.
        if (bean.uid == null) return
        mView.showLoadingDialog()
        // The uid is sent as its string form.
        mReleaseMessageModel.followUser(bean.uid.toString())
            .map {
                // This runs only for a successful response. Every item from the same uid is
                // marked as followed, so all of that user's rows agree.
                if (it.isSuccess && list.isNotEmpty()) {
                    bean.isAttention = true
                    list.forEach { item ->
                        if (bean.uid == item.uid) {
                            item.isAttention = true
                        }
                    }
                }
                return@map it
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "followUser onNext")
                    mView?.hideLoadingDialog()
                    if (t.isSuccess) {
                        // The change made in map is applied to the bean again, and then only the
                        // row at position is reported to the view.
                        bean.isAttention = true
                        mView?.resultAttentionStatus(position, true)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "followUser onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 取消关注用户
     */
    fun cancelFollowUser(bean: SquareNewsBean, position: Int, list: List<SquareNewsBean>) {
        // Mirrors followUser, but clears the followed flag on the bean and on every item in list
        // with the same uid.
        if (bean.uid == null) return
        mView.showLoadingDialog()
        mReleaseMessageModel.cancelFollowUser(bean.uid.toString())
            .map {
                // This runs only for a successful response with a non-empty list, and it changes
                // the shared items before the view callback fires.
                if (it.isSuccess && list.isNotEmpty()) {
                    bean.isAttention = false
                    list.forEach { item ->
                        if (bean.uid == item.uid) {
                            item.isAttention = false
                        }
                    }
                }
                return@map it
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "cancelFollowUser onNext")
                    mView?.hideLoadingDialog()
                    if (t.isSuccess) {
                        bean.isAttention = false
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
     * 举报用户
     * @param reportId 被举报用户id
     * @param reportType 举报类型
     * @param reportReason 举报原因
     */
    fun reportUser(reportId: String, reportReason: String, reportType: String, position: Int) {
        // The loading dialog is hidden on both onNext and onError, whether the report succeeds or
        // fails.
        mView.showLoadingDialog()
        mReleaseMessageModel.reportUser(reportId, reportReason, reportType)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responnse: CommonHttpResponse<Any>) {
                    LogUtils.d(TAG, "reportUser onNext")
                    mView?.hideLoadingDialog()
                    // On failure the server's msg is shown, and the report_failure string is used
                    // only when msg is null.
                    if (responnse.isSuccess()) {
                        mView?.reportSuccess(position)
                    } else {
                        val msg = responnse.msg ?: Utils.getApp().getString(R.string.report_failure)
                        ToastUtils.showLong(msg)
                    }
                }

                // A network error only hides the dialog and shows no toast.
                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "reportUser onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Callbacks the presenter drives: refreshList always gets the full accumulated list, one of
     * the two finish methods ends each page request, and the other two report per-row results by
     * adapter position.
     */
    interface ISquareLatestView : IBaseView {
        fun refreshList(mutableList: List<SquareNewsBean>)
        fun finishRefresh(isSuccess: Boolean)
        fun finishLoadMore(isSuccess: Boolean)
        fun resultAttentionStatus(position: Int, isAttention: Boolean)
        fun reportSuccess(position: Int)
    }
}
