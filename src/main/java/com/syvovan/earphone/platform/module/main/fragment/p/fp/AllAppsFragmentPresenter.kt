/*
 * Drives the home "all apps" screen: each request method starts one call, routes it through the
 * shared scheduler transformer, and reports to the view held by BasePresenter or stores the result
 * in a utility. getHomeAd, getStartPageAd and getUserInfo share one pattern: show the loading
 * dialog, then hide it in both onNext and onError, then either use the data or toast the server's
 * msg. getHomeTabConfig turns a callback-style HttpManager call into an Observable and shows no
 * dialog. handleScanResult makes no request; it only routes a scan result Intent.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import android.content.Intent
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.IBaseHttpCallback
import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.http.ApiCommon
import com.syvovan.earphone.platform.module.main.bean.HomeAdBean
import com.syvovan.earphone.platform.module.main.bean.HomeTabBean
import com.syvovan.earphone.platform.module.main.bean.StartAdBean
import com.syvovan.earphone.platform.module.main.bean.Tab
import com.syvovan.earphone.platform.utils.StartPageAdUtil
import com.telrotra.contro.gearphone.utils.GsonUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.saas.common.utils.Utils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.TokenUtil
import com.syvovan.userinfo.utils.UserInfoUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class AllAppsFragmentPresenter : BasePresenter<AllAppsFragmentPresenter.IAllAppsView>() {
    /**
     * One model instance per presenter, used by getHomeAd, getStartPageAd and getUserInfo.
     */
    private val userModel = UserModelImpl()

    /**
     * Success hands the ad list to the view; failure and error only produce toasts and never call
     * getHomeAdsSuccess.
     */
    fun getHomeAd() {
        mView?.showLoadingDialog()
        userModel.getHomeAd()
            .compose(RxSchedulerUtils.applyObservableScheduler()) // 统一线程处理
            .subscribe(object : Observer<CommonHttpResponse<List<HomeAdBean>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(comResponse: CommonHttpResponse<List<HomeAdBean>>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        mView?.getHomeAdsSuccess(comResponse.data)
                    } else {
                        // An invalid token gives the re-login toast and the view callback first,
                        // and then the msg toast below also runs, so the user can get two toasts
                        // in a row.
                        if (HandleComResponseUtil.tokenIsInvalid(comResponse)) {
                            ToastMgr.show(Utils.getApp().getString(R.string.txt_pls_re_login))
                            // Called without a null check, unlike the other view calls in this
                            // method.
                            mView.tokenIsInvalid()
                        }
                        ToastMgr.show(comResponse.msg)
                    }
                }

                // Transport or parsing errors end here: the dialog is hidden and the exception
                // message is toasted.
                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }
            })
    }

    /**
     * Nothing reaches the view except the dialog; the result is only persisted through
     * StartPageAdUtil.
     */
    fun getStartPageAd() {
        mView?.showLoadingDialog()
        userModel.getStartPageAd()
            .compose(RxSchedulerUtils.applyObservableScheduler()) // 统一线程处理
            .subscribe(object : Observer<CommonHttpResponse<List<StartAdBean>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(comResponse: CommonHttpResponse<List<StartAdBean>>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        // Only the first ad counts: with three ads, only index 0's actionUrl is
                        // saved. An empty or null list, or a null actionUrl, saves nothing and
                        // shows no message.
                        comResponse.data?.getOrNull(0)?.let {
                            it.actionUrl?.let { it1 -> StartPageAdUtil.saveStartPageAdUrl(it1) }
                        }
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
     * A successful response is stored through UserInfoUtil.saveUserInfo; the view gets no success
     * callback.
     */
    fun getUserInfo() {
        mView?.showLoadingDialog()
        userModel.getUserInfo()
            .compose(RxSchedulerUtils.applyObservableScheduler()) // 统一线程处理
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(comResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        UserInfoUtil.saveUserInfo(comResponse.data)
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
     * A null Intent or missing extras does nothing. getInt returns 0 for a missing "result_type",
     * so that case also falls to the empty else branch.
     */
    fun handleScanResult(data: Intent?) {
        data?.let {
            val bundle = it.extras
            bundle?.let {
                // Type 1 means a decoded result. Text starting with "http" opens the web view
                // route with a fixed title; any other text is shown in a long toast.
                if (it.getInt("result_type") == 1) {
                    val result = bundle.getString("result_data")
                    // The prefix check accepts both http and https, and any other text that starts
                    // with those four letters.
                    if (result != null && result.startsWith("http")) {
                        ARouter.getInstance()
                            .build("/h5/WebViewActivity")
                            .withString("title", "扫一扫")
                            .withString("url", result)
                            .navigation()
                    } else {
                        // A null result is printed as "null" by the string template.
                        ToastMgr.show("解析结果:$result", Toast.LENGTH_LONG)
                    }
                } else if (it.getInt("result_type") == 2) {
                    ToastMgr.show("解析二维码失败", Toast.LENGTH_LONG)
                } else {
                }
            }

        }

    }

    /**
     * The view gets exactly one refreshAppsFragmentView call per invocation: the parsed tabs on
     * success, or an empty list on failure or error.
     */
    fun getHomeTabConfig() {
        val service = HttpManager.getInstance().createService(
            ApiCommon::class.java
        )
        // The call is built with the token read now, so a token saved later is not used by this
        // call.
        val getHomeTabConfg = service.getHomeTabConfig(TokenUtil.getToken())
        // The block runs only on subscribe below, so the request starts then. onSuccess and
        // onFailure feed the emitter.
        Observable.create<List<Tab>> { emitter ->
            HttpManager.getInstance()
                .setCommonCallBack(getHomeTabConfg, object : IBaseHttpCallback<Any> {
                    override fun onSuccess(response: Any) {
                        LogUtils.d("getHomeTabConfig response = $response")
                        // The response is turned back into JSON text and parsed as HomeTabBean.
                        // A missing homeTab becomes an empty list, so the view never receives null.
                        val tab = GsonUtils.fromJson(
                            GsonUtils.toJson(response),
                            HomeTabBean::class.java
                        )
                        val homeTabList: List<Tab> = tab.homeTab ?: ArrayList()
                        emitter.onNext(homeTabList)
                        emitter.onComplete()
                    }

                    // A failure is logged and signalled as a stream error, so onError refreshes
                    // the view with an empty list.
                    override fun onFailure(code: String?, message: String?) {
                        LogUtils.d("$message++++++")
                        emitter.onError(Throwable("getHomeTabConfig failure code = $code message = $message"))
                    }
                })
        }.compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<List<Tab>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(homeTabList: List<Tab>) {
                    LogUtils.d("getHomeTabConfig onNext homeTabList = $homeTabList")
                    // Called without a null check, unlike most view calls in this presenter.
                    mView.refreshAppsFragmentView(homeTabList)
                }

                override fun onError(e: Throwable) {
                    LogUtils.d("getHomeTabConfig onError e = " + e.localizedMessage)
                    mView.refreshAppsFragmentView(ArrayList())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Success callbacks beyond the loading-dialog methods inherited from IBaseView.
     */
    interface IAllAppsView : IBaseView {
        fun getHomeAdsSuccess(data: List<HomeAdBean>)

        fun refreshAppsFragmentView(homeTabList: List<Tab>)

        fun tokenIsInvalid()
    }

}
