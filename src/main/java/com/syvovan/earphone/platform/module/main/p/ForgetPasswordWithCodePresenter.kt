/*
 * Requests an authentication code for a phone number and tells an IForgetPasswordWithCodeView
 * whether the server accepted the request. Rejected responses go to getAuthcodeFailed. Transport
 * errors are instead shown directly as a toast and leave the view without any callback, so a
 * waiting screen is not notified.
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

class ForgetPasswordWithCodePresenter :
    BasePresenter<ForgetPasswordWithCodePresenter.IForgetPasswordWithCodeView>() {
    private val userModel = UserModelImpl()

    fun getAuthcode(phoneNum: String) {
        userModel.getAuthcode(phoneNum)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<Any>) {
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // This is the only call of getAuthcodeSuccess in this presenter, and it
                        // always passes true.
                        mView?.getAuthcodeSuccess(true)
                    } else {
                        mView?.getAuthcodeFailed()
                    }
                }

                override fun onError(e: Throwable) {
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    fun verificationCode(phoneNum: String, authCode: String) {
    }

    /**
     * Callbacks for the code request, each skipped through the mView safe call while no view is
     * attached.
     */
    interface IForgetPasswordWithCodeView : IBaseView {
        fun getAuthcodeSuccess(success: Boolean)

        fun getAuthcodeFailed()
    }
}
