/*
 * Loads the app list from the user model and sets an installed flag on each Android entry. It then
 * passes on only the entries whose remark equals the BBS constant. A failed response still calls
 * getAppListSuccess with an empty list, so the view can clear itself. A thrown error only hides
 * the dialog and toasts, leaving the view's list unchanged.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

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

class BBSFragmentPresenter : BasePresenter<BBSFragmentPresenter.IGamesView>() {
    private val userModel = UserModelImpl()
    /**
     * Holds the last filtered list handed to the view, replaced on each successful load.
     */
    private var appData: MutableList<AppItem> = mutableListOf()
    private var infoData: List<AppItem> = mutableListOf()

    fun getAppList() {
        mView?.showLoadingDialog()
        userModel.getAppList()
            .compose(RxSchedulerUtils.applyObservableScheduler()) // 统一线程处理
            .subscribe(object : Observer<CommonHttpResponse<List<AppItem>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(comResponse: CommonHttpResponse<List<AppItem>>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        appData = comResponse.data as MutableList<AppItem>
                        // The filtered list replaces the raw response, so appData never holds the
                        // other entries.
                        appData = checkAppsIsInstall(appData)
                        mView?.getAppListSuccess(appData)
                    } else {
                        mView?.getAppListSuccess(mutableListOf())
                        ToastMgr.show(comResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }


            })
    }

    /**
     * Flags every Android item, filtered or not, by writing isInstalled on the items themselves.
     * The result keeps only BBS items, in their original order. Example: [Android BBS, iOS BBS,
     * Android other] checks items 1 and 3 and returns [Android BBS, iOS BBS].
     */
    private fun checkAppsIsInstall(appData: List<AppItem>): MutableList<AppItem> {
        val appList: MutableList<AppItem> = mutableListOf()
        appData.forEach {
            // Items for other platforms keep whatever isInstalled value they came with.
            if (it.appPlatform == NetConstant.APP_LIST.APP_PLATFORM_ANDROID) {
                it.isInstalled = AndroidSystemApi.checkAppInstalled(
                    LiteApp.getInstance().applicationContext,
                    it.appPackage
                )
            }
            if (it.remark == NetConstant.APP_LIST.APP_BBS) {
                appList.add(it)
            }
        }
        return appList
    }

    /**
     * The only extra callback beyond IBaseView; it receives the filtered list or an empty list.
     */
    interface IGamesView : IBaseView {
        fun getAppListSuccess(data: List<AppItem>)
    }

}
