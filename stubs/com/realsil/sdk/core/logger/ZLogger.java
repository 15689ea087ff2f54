// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.logger;

import android.util.Log;

/** Log wrapper over android.util.Log: LOG_ENABLED switches it, GLOBAL_LOG_LEVEL is the lowest Log priority printed. */
public class ZLogger {
    public static boolean LOG_ENABLED = true;
    public static int GLOBAL_LOG_LEVEL = Log.VERBOSE;
    public static String TAG = "Realtek";

    private static void log(int priority, String msg) {
        if (LOG_ENABLED && priority >= GLOBAL_LOG_LEVEL) {
            Log.println(priority, TAG, msg == null ? "null" : msg);
        }
    }

    public static void v(String msg) { log(Log.VERBOSE, msg); }
    public static void d(String msg) { log(Log.DEBUG, msg); }
    public static void i(String msg) { log(Log.INFO, msg); }
    public static void w(String msg) { log(Log.WARN, msg); }
    public static void e(String msg) { log(Log.ERROR, msg); }

    public static void v(boolean enabled, String msg) { if (enabled) v(msg); }
    public static void d(boolean enabled, String msg) { if (enabled) d(msg); }
    public static void i(boolean enabled, String msg) { if (enabled) i(msg); }
    public static void w(boolean enabled, String msg) { if (enabled) w(msg); }
    public static void e(boolean enabled, String msg) { if (enabled) e(msg); }
}
