/*
 * Resets a forgotten password by sending phone, verification code and new password through the
 * user model. Both server rejection and transport errors end in toResetPasswordFailed with a
 * message. The loading dialog shown first is hidden on each terminal path before the view is told
 * the result.
 */
package com.syvovan.earphone.platform.module.main.p

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RetrievePasswordPresenter :
    BasePresenter<RetrievePasswordPresenter.IRetrievePasswordView?>() {

    // 获取model实例
    val userModel: UserModelImpl = UserModelImpl()

    /**
     * 验证成功执行重置密码
     * @param inputPhoneStr 手机号
     * @param inputAuthCodeStr 验证码
     * @param inputPasswordStr 密码
     */
    fun toResetPassword(
        inputPhoneStr: String?,
        inputAuthCodeStr: String,
        inputPasswordStr: String
    ) {
        //显示加载框
        mView?.showLoadingDialog()

        userModel.toResetPassword(inputPhoneStr, inputAuthCodeStr, inputPasswordStr)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                    mView?.hideLoadingDialog()

                    // A rejected request passes the server's msg straight to the view, which must
                    // display it itself; no toast is shown here.
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // 成功重置密码
                        mView?.toResetPasswordSuccess()
                    } else {
                        // 失败
                        mView?.toResetPasswordFailed(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()

                    // A null exception message becomes an empty string because
                    // toResetPasswordFailed takes a non-null String.
                    val errorMsg = e.message ?: ""
                    mView?.toResetPasswordFailed(errorMsg)

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

            })

    }

    interface IRetrievePasswordView : IBaseView {
        /**
         * 重置密码成功
         */
        fun toResetPasswordSuccess()

        /**
         * 重置密码失败
         */
        fun toResetPasswordFailed(msg: String)
    }
}
