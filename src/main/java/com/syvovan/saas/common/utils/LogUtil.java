/*
 * Sends log messages to android.util.Log at debug, error, warning, info and verbose levels, and
 * every method does nothing unless the isDebug constant is true. The overload you call decides the
 * tag: the simple name of a passed class, an explicit tag string, or the shared "BLE_TAG" constant
 * when no tag is given. The varargs methods join their arguments with Arrays.toString, so
 * error("scan", 3) logs "[scan, 3]". The only state is the two constants, so calls can come from
 * any thread in any order.
 */
package com.syvovan.saas.common.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 日誌列印
 */
public class LogUtil {

    /**
     * 是否列印日誌
     */
    public static final boolean isDebug = true;
    /**
     * 日誌標記
     */
    public static final String tag = "BLE_TAG";

    /**
     * The tag is cls.getSimpleName(), so a class com.example.ScanActivity logs under
     * "ScanActivity"; a null class throws NullPointerException before anything is logged.
     */
    public static void d(Class<?> cls, String msg) {
        // Every method in the class tests this same constant, so changing it silences all output
        // at once.
        if (isDebug)
            Log.d(cls.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void debug(String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void eTag(String tag, Object... msg) {
        if (isDebug)
            Log.e(tag, Arrays.toString(msg));
    }

    /**
     * A Throwable passed here is shown only by its toString(), which gives the class and message
     * but no stack trace.
     */
    public static void error(Object... msg) {
        if (isDebug)
            Log.e(tag, Arrays.toString(msg));
    }

    public static void e(Class<?> cls, String msg) {
        if (isDebug)
            Log.e(cls.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void w(Class<?> cls, String msg) {
        if (isDebug)
            Log.w(cls.getSimpleName(), msg);
    }

    /**
     * This method calls msg.toString(), unlike w(String, String), so a null msg throws
     * NullPointerException instead of reaching Log.
     */
    public static void warn(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg.toString());
    }

    public static void wTag(String tag, Object... msg) {
        if (isDebug)
            Log.w(tag, Arrays.toString(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void w(String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        if (isDebug)
            Log.i(cls.getSimpleName(), msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void iTag(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(Class<?> cls, String msg) {
        if (isDebug)
            Log.v(cls.getSimpleName(), msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
