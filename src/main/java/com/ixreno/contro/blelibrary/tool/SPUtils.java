package com.ixreno.contro.blelibrary.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings: "BIND_DEVICE" (a device is bound) and "MAC" (its address).
 */
public class SPUtils {
    public static final String FILE_NAME = "ble_lib_config";

    /**
     * Reads key with the type of defaultObject (String, Integer, Boolean, Float or Long).
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
