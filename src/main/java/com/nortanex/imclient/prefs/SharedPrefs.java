/*
 * A static wrapper over one Android SharedPreferences file named tio_im_preferences unless init
 * changes it. Every call looks the file up again through the global Application, so init affects
 * only later calls. Saves go through commit, which writes synchronously and blocks the caller
 * until the write finishes.
 */
package com.nortanex.imclient.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.Objects;

/**
 * sp：简单的保存和读取
 */
public class SharedPrefs {

    /**
     * 文件名
     */
    private static String NAME = "tio_im_preferences";

    /**
     * Editor
     */
    private static SharedPreferences.Editor editor;

    /**
     * 初始化
     *
     * @param name 初始化的sharePreference名
     */
    public static void init(String name) {
        // Values already written under the previous name stay in that file and are not read after
        // the switch.
        NAME = name;
    }

    /**
     * 获取SharedPreferences
     */
    private static SharedPreferences getSharedPreferences() {
        Application context = Utils.getApp();
        // With no Application registered, this throws NullPointerException with the message
        // context is null, so every save and get fails the same way.
        Objects.requireNonNull(context, "context is null");
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存入boolean类型数据
     */
    public static void saveBoolean(String key, Boolean value) {
        // A new editor is made for each save; the static field only keeps the most recent one.
        editor = getSharedPreferences().edit();
        // A null Boolean value throws NullPointerException when it is unboxed here.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取保存的boolean类型的数据
     */
    public static Boolean getBoolean(String key, Boolean defaultvalue) {
        // A null defaultvalue also throws NullPointerException when it is unboxed, even if the key
        // exists.
        return getSharedPreferences().getBoolean(key, defaultvalue);
    }

    /**
     * 存入String类型数据
     */
    public static void saveString(String key, String value) {
        editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取保存的String类型的数据
     */
    public static String getString(String key, String defaultvalue) {
        // Returns defaultvalue when the key is absent. A key stored with a different type throws
        // ClassCastException, so each key must be read with the getter that matches its save
        // method.
        return getSharedPreferences().getString(key, defaultvalue);
    }

    /**
     * 存入int类型数据
     */
    public static void saveInt(String key, int value) {
        editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取保存的int类型的数据
     */
    public static int getInt(String key, int defaultvalue) {
        return getSharedPreferences().getInt(key, defaultvalue);
    }

    /**
     * 存入 float 类型的数据
     */
    public static void saveFloat(String key, float value) {
        editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 获取保存的 float 类型的数据
     */
    public static float getFloat(String key, float defaultvalue) {
        return getSharedPreferences().getFloat(key, defaultvalue);
    }

    /**
     * 存入 long 类型的数据
     */
    public static void saveLong(String key, long value) {
        editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取保存的 long 类型的数据
     */
    public static long getLong(String key, long defaultvalue) {
        return getSharedPreferences().getLong(key, defaultvalue);
    }


}
