/*
 * Loads the app list and passes the view only the entries whose remark is APP_GAMES. getAppList
 * shows the loading dialog and requests the list from the user model, and the dialog is hidden in
 * onNext or onError. On success, checkAppsIsInstall records which Android apps are installed on
 * this device and keeps the matching entries. On failure, the view gets an empty list and the
 * server message is shown.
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

class GamesFragmentPresenter : BasePresenter<GamesFragmentPresenter.IGamesView>() {

    private val userModel = UserModelImpl()

    /**
     * Replaced by the filtered list on each successful response; the view gets this same object.
     */
    private var appData: MutableList<AppItem> = ArrayList()
    private var infoData: MutableList<AppItem> = ArrayList()

    fun getAppList() {
        mView?.showLoadingDialog()
        userModel.getAppList()
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<List<AppItem>>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(comResponse: CommonHttpResponse<List<AppItem>>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            appData = comResponse!!.data as MutableList<AppItem>
                            // After this, appData holds only APP_GAMES entries, in the order the
                            // server sent them.
                            appData = checkAppsIsInstall(appData)!!

                            mView?.getAppListSuccess(appData)
                        } else {
                            // The view is called even on failure, with an empty list, before the
                            // server message is shown.
                            mView?.getAppListSuccess(ArrayList())
                            ToastMgr.show(comResponse!!.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoadingDialog()
                        // Errors show only their message and leave the view's list as it was.
                        ToastMgr.show(e?.message)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Every Android entry gets its install state checked, even ones the filter drops; e.g. five
     * items with two APP_GAMES give a two-item list.
     */
    private fun checkAppsIsInstall(appData: List<AppItem>): MutableList<AppItem> {
        val list1 = ArrayList<AppItem>()
        appData.forEach { item: AppItem ->
            if (item.appPlatform == NetConstant.APP_LIST.APP_PLATFORM_ANDROID) {
                item.isInstalled = AndroidSystemApi.checkAppInstalled(LiteApp.getInstance().applicationContext, item.appPackage)
            }
            if (item.remark == NetConstant.APP_LIST.APP_GAMES) {
                list1.add(item)
            }
        }
        return list1
    }

    interface IGamesView : IBaseView {
        fun getAppListSuccess(data: List<AppItem>)
    }

}
