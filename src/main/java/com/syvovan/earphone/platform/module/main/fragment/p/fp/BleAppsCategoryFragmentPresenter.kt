/*
 * Builds a fixed, local list of two categories and delivers it to the view after a one-second
 * delay, without any network call. It follows the same show-dialog, hide-dialog flow as the
 * network presenters. The delayed stream runs through the shared scheduler transformer before the
 * view is called. appCategoryData keeps the list last delivered.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.AppCategory
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BleAppsCategoryFragmentPresenter : BasePresenter<BleAppsCategoryFragmentPresenter.IBluetoothAppsCategoryView>() {
    private var appCategoryData: MutableList<AppCategory> = mutableListOf()

    fun getAppCategoryList() {
        mView?.showLoadingDialog()
        // Entries appear in the view in insertion order: earphone first, then watch. Both pass 0
        // as the first argument.
        val appCategoryList: MutableList<AppCategory> = mutableListOf()
        appCategoryList.add(
            AppCategory(
                0,
                "耳机",
                R.mipmap.icon_bt_category_earphone
            )
        )
        appCategoryList.add(
            AppCategory(
                0,
                "手表",
                R.mipmap.icon_bt_category_watch
            )
        )
        // fromArray with a single list argument emits the whole list as one item, so onNext runs
        // once. delay holds that item for one second before the scheduler transformer applies.
        Observable
            .fromArray(appCategoryList)
            .delay(1L,TimeUnit.SECONDS)
            .compose(RxSchedulerUtils.applyObservableScheduler()) // 统一线程处理
            .subscribe(object : Observer<List<AppCategory>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(appCategoryList: List<AppCategory>) {
                    mView?.hideLoadingDialog()
                    // The cast holds because the emitted object is the mutable list built above.
                    appCategoryData = appCategoryList as MutableList<AppCategory>
                    mView?.getAppCategoryListSuccess(appCategoryData)
                }

                // Hides the dialog and toasts the message; the view receives no list in this case.
                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }
            })
    }

    interface IBluetoothAppsCategoryView : IBaseView {

        fun getAppCategoryListSuccess(data: List<AppCategory>)
    }

}
