/*
 * Application entry point that sets up BLE, crash reporting, BluetoothContext, AppTrace and
 * NetUtil, then starts BleLiteService. BaseApplication.onCreate runs first in both onCreate
 * variants, so sInstance and activity tracking exist before the library setup.
 */
package com.telrotra.contro.gearphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixreno.contro.haiproseblelibrary.BluetoothContext;
import com.clj.fastble.BleManager;
import com.syvovan.saas.common.utils.AppTrace;
import com.telrotra.contro.gearphone.base.BaseApplication;
import com.telrotra.contro.gearphone.module.main.service.BleLiteService;
import com.telrotra.contro.gearphone.utils.NetUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class LiteApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BleManager.getInstance().init(this);
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);

        BluetoothContext.set(this);
        AppTrace.init(this);
        NetUtil.getNetWorkStart(this);
        Intent intent1 = new Intent(this, BleLiteService.class);
        // From API 26 a service started by the app must be started as a foreground service, so
        // BleLiteService has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent1);
        } else {
            startService(intent1);
        }
    }

    /**
     * The same setup on caller-supplied contexts, but without crash reporting or the service
     * start.
     */
    public void onCreate(Application context,Context mContext) {
        super.onCreate();
        BleManager.getInstance().init(context);

        BluetoothContext.set(mContext);
        AppTrace.init(mContext);
        NetUtil.getNetWorkStart(mContext);
    }
}
