/*
 * Drives the phone registration screen: it asks the user model for a verification code and then
 * submits phone, code and password to register. Each request runs through
 * RxSchedulerUtils.applyObservableScheduler and reports back to the attached IRegisterView only
 * through mView, so a detached view simply receives nothing. Server success is judged by
 * HandleComResponseUtil.isSuccess. Transport errors go to a toast instead of the view, so the
 * screen is never told about them.
 */
package com.syvovan.earphone.platform.module.main.p

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RegisterPresenter : BasePresenter<RegisterPresenter.IRegisterView>() {

    // 获取model实例
    val userModel: UserModelImpl = UserModelImpl()

    /**
     * 获取验证码
     */
    fun getAuthcode(phoneNum: String) {
        // The view is told only whether the server accepted the request. The code value itself
        // never reaches the presenter, and a failed call shows a toast without calling
        // getAuthcodeFailed.
        userModel.getAuthcode(phoneNum).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // 成功
                        this@RegisterPresenter.mView?.getAuthcodeSuccess(true)
                    } else {
                        // 失败
                        this@RegisterPresenter.mView?.getAuthcodeFailed()
                    }
                }

                override fun onError(e: Throwable) {
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

            })
    }

    /**
     * 验证成功开始注册
     * @param phoneStr 手机号
     * @param authCodeStr 验证码
     * @param passwordStr 密码
     */
    fun toRegister(phoneStr: String, authCodeStr: String, passwordStr: String) {
        // 显示加载框
        mView?.showLoadingDialog()

        // The loading dialog shown above is hidden in both onNext and onError, so every terminal
        // path closes it before reacting.
        userModel.toRegister(phoneStr, authCodeStr, passwordStr)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                    mView?.hideLoadingDialog()

                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // 成功
                        this@RegisterPresenter.mView?.registerSuccess()
                    } else {
                        // 失败
                        ToastMgr.show(commonResponse.msg)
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

    interface IRegisterView : IBaseView {
        /**
         * 获取验证码成功
         *
         * @param success 是否成功
         */
        fun getAuthcodeSuccess(success: Boolean)

        /**
         * 获取验证码失败
         */
        fun getAuthcodeFailed()

        /**
         * 注册成功
         */
        fun registerSuccess()
    }
}
