package com.syvovan.saas.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the "share_data" preferences; a read is typed by its default value.
 */
public final class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private SharedPreferencesUtils() {
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        putTyped(editor, key, value);
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return getTyped(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultValue);
    }

    /** Puts an Integer, Boolean, Long or Float natively, anything else as its text. */
    static void putTyped(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }

    /** Reads the value typed like the default (a String for any other default). */
    static Object getTyped(SharedPreferences sp, String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
