package com.syvovan.saas.common.utils;

import android.util.Log;

/**
 * Logcat logging that {@link #init(boolean)} can switch off.
 */
public final class KLog {
    private static boolean sEnabled = true;

    private KLog() {
    }

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e("KLog", msg);
    }
}
