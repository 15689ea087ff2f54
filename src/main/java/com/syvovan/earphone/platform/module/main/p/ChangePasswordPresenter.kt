/*
 * Sends a password change through UserModelImpl and reports the outcome to an IChangePasswordView.
 * changePassword shows a loading dialog, then hides it on either a response or a transport error
 * before calling back. On an accepted response the new password is stored through UserInfoUtil,
 * and only then does changePasswordSuccess run.
 */
package com.syvovan.earphone.platform.module.main.p

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.userinfo.utils.UserInfoUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChangePasswordPresenter : BasePresenter<ChangePasswordPresenter.IChangePasswordView>() {
    private val userModel = UserModelImpl()

    fun changePassword(oldPassword: String, password: String) {
        mView?.showLoadingDialog()
        userModel.changePassword(oldPassword, password)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // The stored password changes only after the server accepts the request,
                        // so a rejected change leaves the stored value as it was.
                        UserInfoUtil.upPassword(password)
                        mView?.changePasswordSuccess()
                    } else {
                        mView?.changePasswordFailed(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    // e.message can be null, and changePasswordFailed accepts a nullable String.
                    mView?.changePasswordFailed(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Every call through mView is a safe call, so callbacks are skipped while no view is attached.
     */
    interface IChangePasswordView : IBaseView {
        fun changePasswordSuccess()
        fun changePasswordFailed(msg: String?)
    }
}
