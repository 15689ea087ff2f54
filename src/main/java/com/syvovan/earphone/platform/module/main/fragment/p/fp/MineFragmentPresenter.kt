/*
 * Fetches the current user's info and stores it. getUserInfo shows the loading dialog and asks the
 * user model for the data. On a successful response, the data is saved through UserInfoUtil and
 * then the view is told. getUserInfoSuccess carries no data, so the saved copy is the only place
 * the result is kept.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.UserInfoUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MineFragmentPresenter : BasePresenter<MineFragmentPresenter.IMineView>() {

    private val userModel = UserModelImpl()

    fun getUserInfo() {
        mView?.showLoadingDialog()
        userModel.getUserInfo()
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(comResponse: CommonHttpResponse<AppUser>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            // Saving comes before the view callback, so the data is already stored
                            // when getUserInfoSuccess runs.
                            UserInfoUtil.saveUserInfo(comResponse.data)
                            mView?.getUserInfoSuccess()
                        } else {
                            // On failure the view is not called; only the server message is shown.
                            ToastMgr.show(comResponse.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoadingDialog()
                        // The dialog is hidden on error too, so a failed request does not leave it
                        // showing.
                        ToastMgr.show(e?.message)
                    }

                    override fun onComplete() {
                    }
                })
    }

    interface IMineView : IBaseView {
        fun getUserInfoSuccess()
    }

}
