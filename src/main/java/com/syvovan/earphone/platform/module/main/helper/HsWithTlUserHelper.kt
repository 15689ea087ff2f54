/*
 * Wraps the user-info request in an Observable that saves the returned AppUser locally before
 * passing it on, and turns rejected responses into errors. Each read of userInfoHsRx builds a new
 * Observable. The request starts only when that Observable is subscribed, so every subscriber
 * triggers its own call through the shared userModel.
 */
package com.syvovan.earphone.platform.module.main.helper

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.UserInfoUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Describe:Hs 和 TL公共接口
 *
 */
object HsWithTlUserHelper {
    private val userModel = UserModelImpl()

    val userInfoHsRx
            : Observable<AppUser>
        get() {
            return Observable.create { emitter ->
                userModel.getUserInfo()
                        .compose(RxSchedulerUtils.applyObservableScheduler())
                        .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(comResponse: CommonHttpResponse<AppUser>) {
                                // A rejected response shows its msg as a toast and ends the stream
                                // with an error carrying the same msg, so subscribers get no
                                // AppUser.
                                if (HandleComResponseUtil.isSuccess(comResponse)) {
                                    // Because saving comes before emitting, code that reads
                                    // UserInfoUtil inside onNext already sees the new data.
                                    UserInfoUtil.saveUserInfo(comResponse.data)
                                    emitter.onNext(comResponse.data)
                                } else {
                                    ToastMgr.show(comResponse.msg)
                                    emitter.onError(
                                            Exception(comResponse.msg))
                                }
                            }

                            override fun onError(e: Throwable) {
                                // Only the message is kept here, so the original exception type
                                // and cause never reach subscribers.
                                emitter.onError(Exception(e.message))
                            }

                            override fun onComplete() {
                                emitter.onComplete()
                            }
                        })
            }
        }
}
