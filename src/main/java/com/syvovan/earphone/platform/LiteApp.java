/*
 * Sets up the app process at start. After the base application's onCreate, it starts logging, a
 * shared context holder, crash reporting, the HTTP client with its base address, WeChat
 * registration, preferences, the toast helper and routing. Then it runs a series of SDK modules
 * and starts the BLE service. Calling ToastMgr.init here is what lets later ToastMgr calls avoid
 * their IllegalStateException.
 */
package com.syvovan.earphone.platform;

import android.content.Intent;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenlato.http.lib.common.http.ComHttpManager;
import com.fenrovia.chat.AppLauncher;
import com.telrotra.contro.gearphone.base.BaseApplication;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.constants.Constants;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.PreferencesHelper;
import com.syvovan.saas.common.utils.Utils;
import com.telrotra.contro.gearphone.module.main.service.BleLiteService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LiteApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化appTrace log
        AppTrace.init(this);
        //初始化上下文
        Utils.init(this);
        // The false argument turns off the crash SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), BuildConfig.bugly_key, false);
        //初始化网络请求
        ComHttpManager.getInstance().init(this, BuildConfig.main_http);
        //注册微信
        WXAPIFactory.createWXAPI(this, Constants.Companion.getWX_APP_ID(), false);
        //初始化工具类
        PreferencesHelper.init(this);
        //初始化吐司
        ToastMgr.init(getApplicationContext());

        ARouter.init(this);
        AppLauncher.getInstance().init(this);

        // Runs another class's onCreate, passing this application in both argument positions.
        new com.telrotra.contro.gearphone.LiteApp().onCreate(this, this);
        // The other modules' Application set-up (RealtekApplication, HearingAidApplication) on this one.
        com.realsil.sdk.support.RtkSupport.initialize(this, true);
        com.tordalia.sdk.audioconnect.cloud.OtaCloudManager.initialize(this);
        com.tordalia.sdk.support.debugger.DebuggerSettings.initialize(this, false);
        com.tordalia.sdk.support.debugger.WriteLog.initialize(this);
        com.realsil.sample.audioconnect.eq.spk.v0.EqPref.initialize(this);
        com.realsil.android.hearinghelper.HearingAidApplication.start(this);
        com.realsil.sdk.audioconnect.durian.DurianModelClient.initialize(this);
        // Registers the instance that the line above initialised, so these two calls keep their
        // order.
        com.realsil.sdk.bbpro.BeeProManager.getInstance(this)
                .registerModel(com.realsil.sdk.audioconnect.durian.DurianModelClient.getInstance());

        Intent intent = new Intent(this, BleLiteService.class);
        // From Android 8.0 (API 26), startService from the background is refused in many states,
        // so the foreground variant is used. The service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent);
        } else {
            this.startService(intent);
        }
    }
}
