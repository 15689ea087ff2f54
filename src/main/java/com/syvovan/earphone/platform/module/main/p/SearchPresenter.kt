/*
 * Searches the app catalogue by keyword and returns the matching AppItem list to the view. On a
 * successful response it marks each Android item with whether that package is installed on this
 * device. Failures give the view an empty list plus a toast, and transport errors give only a
 * toast.
 */
package com.syvovan.earphone.platform.module.main.p

import android.text.TextUtils
import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.LiteApp
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.constant.NetConstant
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class SearchPresenter : BasePresenter<SearchPresenter.ISearchView>() {

    // 获取model实例
    val userModel: UserModelImpl = UserModelImpl()

    private var appData: MutableList<AppItem> = ArrayList()

    /**
     * 查询app列表
     * @param searchIptStr 搜索关键词
     */
    fun toSearch(searchIptStr: String?) {

        // A null or empty keyword returns without a request or any view callback.
        if (TextUtils.isEmpty(searchIptStr)) {
            return
        }

        searchIptStr?.let {
            userModel.search(it)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<List<AppItem>>> {
                    override fun onNext(comResponse: CommonHttpResponse<List<AppItem>>) {
                        // Only the dialog is hidden here; toSearch never shows one, so the caller
                        // is expected to have shown it.
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            // The cast assumes the response data is a non-null MutableList; a null
                            // data field would throw here.
                            appData = comResponse.data as MutableList<AppItem>
                            appData = checkAppsIsInstall(appData)
                            mView?.getAppListSuccess(appData)
                        } else {
                            // An empty list is sent so the view clears stale results before the
                            // server's msg is toasted.
                            mView?.getAppListSuccess(ArrayList())
                            ToastMgr.show(comResponse.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoadingDialog()
                        ToastMgr.show(e.message)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        }
    }

    /**
     * Mutates the items in place and returns the same list. For example, with one Android item and
     * one item of another platform, only the first gets isInstalled set, and the second keeps its
     * original value.
     */
    private fun checkAppsIsInstall(appData: MutableList<AppItem>): MutableList<AppItem> {
        for (appItem in appData) {
            // The comparison is case-sensitive because ignoreCase is false.
            if (appItem.appPlatform.equals(
                    NetConstant.APP_LIST.APP_PLATFORM_ANDROID, false)) {
                appItem.isInstalled = AndroidSystemApi.checkAppInstalled(LiteApp.getInstance()
                    .applicationContext, appItem.appPackage)

            }
        }
        return appData
    }

    interface ISearchView : IBaseView {
        /**
         * 获取应用列表
         */
        fun getAppListSuccess(appData: List<AppItem>)
    }
}
