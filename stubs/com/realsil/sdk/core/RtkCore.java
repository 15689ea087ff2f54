// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core;

import android.content.Context;

import com.realsil.sdk.core.bluetooth.BluetoothProfileManager;
import com.realsil.sdk.core.logger.ZLogger;

public class RtkCore {
    public static boolean DEBUG = false;
    public static boolean VDBG = false;
    private static Context sContext;

    public static void initialize(Context context, RtkConfigure configure) {
        sContext = context.getApplicationContext();
        if (configure != null) {
            DEBUG = configure.debugEnabled;
            VDBG = configure.debugEnabled;
            ZLogger.LOG_ENABLED = configure.printLog;
            ZLogger.GLOBAL_LOG_LEVEL = configure.globalLogLevel;
            if (configure.logTag != null) ZLogger.TAG = configure.logTag;
        }
        BluetoothProfileManager.initial(sContext);
    }

    public static Context getContext() {
        return sContext;
    }
}
