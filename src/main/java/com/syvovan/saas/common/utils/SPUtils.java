package com.syvovan.saas.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrotra.contro.gearphone.utils.GsonUtils;

/**
 * The app's key-value store. Strings, numbers and booleans are kept natively; any other object is
 * kept as Gson JSON and read back by class.
 */
public final class SPUtils {
    private static final String NAME = "spUtils";
    private static volatile SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils(AppTrace.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return sInstance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String || value instanceof Integer || value instanceof Boolean
                || value instanceof Long || value instanceof Float) {
            SharedPreferencesUtils.putTyped(editor, key, value);
        } else {
            editor.putString(key, GsonUtils.toJson(value));
        }
        editor.apply();
    }

    /**
     * Returns the stored value typed like {@code defaultValue}, or the default when the key is absent.
     */
    public Object get(String key, Object defaultValue) {
        if (!sp.contains(key)) {
            return defaultValue;
        }
        return SharedPreferencesUtils.getTyped(sp, key, defaultValue);
    }

    /**
     * Reads an object stored as JSON; null when nothing (or an empty string) is stored.
     */
    public <T> T get(String key, Class<T> clazz) {
        String json = sp.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, clazz);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }
}
