/*
 * Drives the home screen: it connects the view to the IM socket, rings and vibrates for incoming
 * chat notifications, and checks for app updates. The instance registers with the TioIMClient
 * event engine when it is constructed, and onDetachView unregisters it. Attaching a view creates a
 * SocketPresenter for it and connects at once. The connect callback either opens the login screen,
 * exits the app or just logs. Both chat handlers run a chain of early returns that ends in the
 * mute check in notChatDND.
 */
package com.syvovan.earphone.platform.module.main.p

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.blankj.utilcode.util.StringUtils
import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.fenrovia.chat.mvp.socket.SocketContract
import com.fenrovia.chat.mvp.socket.SocketPresenter
import com.fenrovia.chat.preferences.TioMemory
import com.fenrovia.chat.util.AppUpdateTool
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity
import com.syvovan.saas.common.utils.AppUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.saas.common.utils.Utils
import com.nortanex.androidutils.widget.TioToast
import com.nortanex.audiorecord.tio.TioBellVibrate
import com.nortanex.db.dao.ChatListTableCrud
import com.nortanex.db.dao.CurrUserTableCrud
import com.nortanex.db.prefernces.TioDBPreferences
import com.nortanex.imclient.TioIMClient
import com.nortanex.imclient.model.body.MsgTip
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf
import com.nortanex.imclient.model.body.wx.WxGroupChatNtf

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePresenter : BasePresenter<HomePresenter.IHomeView>() {
    private var socketPresenter: SocketPresenter? = null
    private var appUpdateTool: AppUpdateTool? = null
    val userModel = UserModelImpl()

    init {
        // Registration happens once per instance at construction, not on each attach, and is
        // undone in onDetachView.
        TioIMClient.getInstance().eventEngine.register(this)
    }

    override fun onAttachView(iView: IHomeView) {
        super.onAttachView(iView)
        socketPresenter = SocketPresenter(iView)
        connectSocket()
    }

    override fun onDetachView() {
        super.onDetachView()
        TioIMClient.getInstance().eventEngine.unregister(this)
        socketPresenter?.detachView()
        appUpdateTool?.release()
    }

    private fun connectSocket() {
        socketPresenter?.connectSocket { resp ->
            when (resp) {
                SocketContract.Presenter.ConnectResp.UnLogin,
                SocketContract.Presenter.ConnectResp.TokenNull -> {
                    // The login screen opens only when Utils.getApp() returns an Application.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                    // application context rather than from an Activity.
                    val app: Application? = Utils.getApp()
                    if (app != null) {
                        val intent = Intent(app, LoginWithPasswordActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        app.startActivity(intent)
                    }
                    LogUtils.d("connect is TokenNull,UnLogin =+=++")
                }
                SocketContract.Presenter.ConnectResp.ImServerNull -> {
                    //退出app
                    socketPresenter?.exitApp()
                    LogUtils.d("connect is ImServerNull =+=++")
                }
                SocketContract.Presenter.ConnectResp.AlreadyConnect,
                SocketContract.Presenter.ConnectResp.ConnectSuccess -> {
                    LogUtils.d("connect is ok =+=++")
                }
                else -> {
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN) // 消息提示
    fun onMsgTip(ntf: MsgTip) {
        // Tips without text are dropped rather than shown as an empty toast.
        val msg = ntf.msg ?: return
        TioToast.showShort(msg)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND) // P2P消息提示响铃震动
    fun onWxFriendChatNtf(ntf: WxFriendChatNtf) {
        // The alert plays only if readflag equals 2, the sender is not the current user, this chat
        // is not the open one, the IM handshake is done, message reminders are on and the chat is
        // not muted. The first failing check returns.
        if (ntf.readflag != 2) return
        if (ntf.uid == TioDBPreferences.getCurrUid()) return  // 自己发的消息
        if (StringUtils.equals(ntf.chatlinkid, TioMemory.getInChatLinkId())) return  // 会话内
        if (!TioIMClient.getInstance().isHandshake) return
        if (!CurrUserTableCrud.curr_isOpenMsgRemind(true)) return

        val chatlinkid = ntf.chatlinkid
        if (notChatDND(chatlinkid)) { // 不是聊天免打扰，则响铃震动提示
            TioBellVibrate.getInstance().start(TioBellVibrate.Bell.MSG_NTF_P2P)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND) // Group消息提示响铃震动
    fun onWxGroupChatNtf(ntf: WxGroupChatNtf) {
        // This is the same chain as the P2P handler, except that it has no readflag check and it
        // takes the sender from f.
        if (ntf.f == TioDBPreferences.getCurrUid()) return  // 自己发的消息
        if (StringUtils.equals(ntf.chatlinkid, TioMemory.getInChatLinkId())) return  // 会话内
        if (!TioIMClient.getInstance().isHandshake) return
        if (!CurrUserTableCrud.curr_isOpenMsgRemind(true)) return

        val chatlinkid = ntf.chatlinkid
        if (notChatDND(chatlinkid)) { // 不是聊天免打扰，则响铃震动提示
            TioBellVibrate.getInstance().start(TioBellVibrate.Bell.MSG_NTF_GROUP)
        }
    }

    /**
     * A chat with no local row returns true, so it alerts. A known chat returns false only when
     * msgfreeflag is 1. For example, a row with msgfreeflag 0 rings, and one with 1 stays silent.
     */
    private fun notChatDND(chatLinkId: String): Boolean {
        return ChatListTableCrud.query_chatLinkId(chatLinkId).let {
            if (it == null) {
                true
            } else it.msgfreeflag != 1
        }
    }

    fun toUpdateApp(token: String?) {
        // A null token skips the request, and no view callback follows.
        if (token == null) return
        userModel.appUpdate(token)
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<CommonHttpResponse<AppItem>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(comResponse: CommonHttpResponse<AppItem>) {
                        mView?.hideLoadingDialog()
                        if (HandleComResponseUtil.isSuccess(comResponse)) {
                            mView?.hideLoadingDialog()
                            var responseVersion = 0
                            // A missing or non-numeric appVersion leaves responseVersion at 0, so
                            // no prompt is shown. For example, "12" against installed code 10
                            // gives 10 < 12 and prompts, while "1.2" fails toInt and stays 0.
                            try {
                                responseVersion = comResponse.data.appVersion!!.toInt()
                            } catch (e: Exception) {
                            }
                            if (AppUtils.getAppVersionCode() < responseVersion) {
                                //调出升级提示框
                                mView?.getAppUpdateInfo(comResponse.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Transport errors only hide the dialog and toast the message;
                        // getAppUpdateInfo is not called.
                        mView?.hideLoadingDialog()
                        ToastMgr.show(e.message)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * getActivity overrides a member inherited from IBaseView or SocketContract.View and is
     * declared here to return a nullable Activity.
     */
    interface IHomeView : IBaseView, SocketContract.View {
        override fun getActivity(): Activity?
        fun getAppUpdateInfo(item: AppItem)
    }

}
