package com.syvovan.earphone.platform.module.main.p

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.main.bean.LoginWithAuthCodeResponseBean
import com.syvovan.earphone.platform.utils.TokenHelper
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * <pre>
 *      desc:       密码登录
 * </pre>
 */
class LoginWithPasswordPresenter : BasePresenter<LoginWithPasswordPresenter.ILoginWithPasswordView>() {
    private val userModel = UserModelImpl()

    /**
     * 进行登录
     */
    fun toLoginWithPassword(phoneNum: String, password: String) {
        // The dialog opens before the request and is closed first thing in onNext and in onError.
        mView?.showLoadingDialog()

        userModel.toLoginWithPassword(phoneNum, password)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(commonResponse: CommonHttpResponse<LoginWithAuthCodeResponseBean>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(commonResponse)) {
                            // The token is stored before the view is told, so
                            // loginWithPasswordSuccess can rely on it being saved.
                            TokenHelper.saveToken(commonResponse.data.token.toString())
                            mView?.loginWithPasswordSuccess()
                        } else {
                            // Server rejections and network errors both end here, and the message
                            // may be null, which is why the view takes String?.
                            mView?.loginWithPasswordFailed(commonResponse.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoadingDialog()
                        mView?.loginWithPasswordFailed(e.message)
                    }
                })
    }

    /**
     * 获取用户信息及token
     */
    fun toLoginWithPsdHs(phoneNum: String, password: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
        return Observable.create { emitter ->
            userModel.toLoginWithPassword(phoneNum, password)
                    .subscribe(object : Observer<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
                        override fun onComplete() {
                            emitter.onComplete()
                        }

                        override fun onSubscribe(d: Disposable) {
                            emitter.setDisposable(d)
                        }

                        override fun onNext(t: CommonHttpResponse<LoginWithAuthCodeResponseBean>) {
                            emitter.onNext(t)
                        }

                        override fun onError(e: Throwable) {
                            emitter.onError(e)
                        }

                    })
        }
    }

    /**
     * @param phoneNum 手机号
     * @param password 密码
     */
    fun toLoginWithPasswordWithIm(phoneNum: String, password: String){

    }

    /**
     * 使用手机号登录
     */
    fun toLoginWithPhone(phoneNum: String) {
        mView?.showLoadingDialog()

        userModel.loginWithPhone(phoneNum)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(commonResponse: CommonHttpResponse<LoginWithAuthCodeResponseBean>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(commonResponse)) {
                            TokenHelper.saveToken(commonResponse.data.token.toString())
                            mView?.loginWithPasswordSuccess()
                        } else {
                            mView?.loginWithPasswordFailed(commonResponse.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoadingDialog()
                        mView?.loginWithPasswordFailed(e.message)
                    }
                })
    }

    /**
     * Every login in this presenter, password or phone, reports through these two callbacks.
     */
    interface ILoginWithPasswordView : IBaseView {
        fun loginWithPasswordSuccess()
        fun loginWithPasswordFailed(msg: String?)
    }
}
