package com.syvovan.earphone.platform.module.main.p

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.main.bean.LoginWithAuthCodeResponseBean
import com.syvovan.earphone.platform.utils.TokenHelper
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * <pre>
 *      desc:       验证码登录
 * </pre>
 */
class LoginWithCodePresenter : BasePresenter<LoginWithCodePresenter.ILoginWithCodeView>() {
    private val userModel = UserModelImpl()

    /**
     * The view hears of success or of a rejected request, but a network error only shows a toast
     * and calls no view method.
     */
    fun getAuthcode(phoneNum: String) {
        userModel.getAuthcode(phoneNum)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<Any>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                        if (HandleComResponseUtil.isSuccess(commonResponse)) {
                            mView?.getAuthcodeSuccess(true)
                        } else {
                            mView?.getAuthcodeFailed()
                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastMgr.show(e.message)
                    }
                })
    }


    /**
     * 验证成功，去登录
     */
    fun loginWithAuthcode(phoneNum: String, authCode: String) {
        // The loading dialog opens before the request, and both onNext and onError close it, so no
        // outcome leaves it showing.
        mView?.showLoadingDialog()
        userModel.loginWithAuthcode(phoneNum, authCode)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(comResponse: CommonHttpResponse<LoginWithAuthCodeResponseBean>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            // The token is saved before loginWithAuthcodeSuccess, so the view's
                            // success handler can rely on it being stored.
                            TokenHelper.saveToken(comResponse.data.token.toString())
                            mView?.hideLoadingDialog()
                            mView?.loginWithAuthcodeSuccess()
                        } else {
                            // A rejected login only shows the server message; the view gets no
                            // failure callback.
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
     * 获取用户信息及token
     */
    fun loginIM(phoneNum: String, authCode: String){
        userModel.loginWithAuthcode(phoneNum, authCode)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(comResponse: CommonHttpResponse<LoginWithAuthCodeResponseBean>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            TokenHelper.saveToken(comResponse.data.token.toString())
                            mView?.hideLoadingDialog()
                            mView?.loginWithAuthcodeSuccess()
                        } else {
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
     * @param phoneNum 手机号
     * @param authCode 验证码
     */
    fun loginWithAuthCodeWithIm(phoneNum: String, authCode: String){

    }


    /**
     * getAuthcodeSuccess is only called with true; a failed code request uses getAuthcodeFailed
     * instead.
     */
    interface ILoginWithCodeView : IBaseView {
        fun getAuthcodeSuccess(success: Boolean)
        fun getAuthcodeFailed()
        fun loginWithAuthcodeSuccess()
    }
}
