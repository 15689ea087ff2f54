/*
 * Wraps android.util.Log at the five usual levels, and each call is dropped unless the constant
 * isDebug is true. A Class argument becomes its simple name as the tag, a String argument is used
 * directly, and calls with no tag fall back to "BLE_TAG". The varargs variants turn their
 * arguments into one bracketed, comma-separated string. MD5Util and ManifestUtils report their
 * caught exceptions through error(Object...).
 */
package com.syvovan.saas.common.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 日誌列印
 */
public class LogUtils {

    /**
     * 是否列印日誌
     */
    public static final boolean isDebug = true;
    /**
     * 日誌標記
     */
    public static final String tag = "BLE_TAG";

    /**
     * getSimpleName() drops the package, so com.example.BleService becomes the tag "BleService".
     */
    public static void d(Class<?> cls, String msg) {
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

    /**
     * eTag("BLE", "rssi", -60) logs "[rssi, -60]" at error level under the tag "BLE".
     */
    public static void eTag(String tag, Object... msg) {
        if (isDebug)
            Log.e(tag, Arrays.toString(msg));
    }

    /**
     * error("boom", e), where e is an IOException with message "boom", logs "[boom,
     * java.io.IOException: boom]", because Arrays.toString calls toString on each element; the
     * stack trace is not printed.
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
     * Calling msg.toString() means a null msg throws NullPointerException here.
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
