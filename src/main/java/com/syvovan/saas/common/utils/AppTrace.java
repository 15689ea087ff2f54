package com.syvovan.saas.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context for code that has none at hand, and posts work to the main thread.
 */
public final class AppTrace {
    private static Application sApp;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppTrace() {
    }

    /**
     * Any context will do: its application context is kept.
     */
    public static void init(Context context) {
        if (context != null) {
            sApp = (Application) context.getApplicationContext();
        }
    }

    public static Application getApp() {
        return sApp;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeOnUiThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}
