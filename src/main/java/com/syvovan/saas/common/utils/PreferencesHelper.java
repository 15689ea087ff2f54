package com.syvovan.saas.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small string store, opened once by {@link #init(Context)}.
 */
public final class PreferencesHelper {
    private static SharedPreferences sPreferences;

    private PreferencesHelper() {
    }

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("preferences_helper", Context.MODE_PRIVATE);
    }

    public static void saveData(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static String getData(String key) {
        return sPreferences.getString(key, "");
    }
}
