/*
 * Static shortcuts for a named private SharedPreferences file. Each Context overload opens the
 * file by name and hands it, or a fresh editor, to the matching overload that does the work, so
 * callers can pass either a name or an object they already hold. Every write, including clear,
 * ends in commit, which stores synchronously before returning.
 */
package com.tordalia.sdk.support.toolbox.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class to help operate SharedPreferences
 */
@SuppressWarnings("unused")
public final class SharedPrefesHelper {
    /**
     * Removes every key in the named file with one synchronous commit.
     */
    public static void clear(Context context, String preferencesName) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);

        editor.clear();
        editor.commit();
    }

    public static boolean getBoolean(Context context, String preferencesName, String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferencesName);
        return getBoolean(sharedPreferences, key, defValue);
    }

    /**
     * These overloads read directly from the object passed in and need a non-null
     * SharedPreferences.
     */
    public static boolean getBoolean(SharedPreferences preferences, String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns a new editor on each call; its changes are stored only once commit or apply is
     * called on it.
     */
    public static SharedPreferences.Editor getEditor(Context context, String preferencesName) {
        SharedPreferences prefes = getSharedPreferences(context, preferencesName);
        return prefes.edit();
    }

    public static int getInt(Context context, String preferencesName, String key, int defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferencesName);
        return getInt(sharedPreferences, key, defValue);
    }

    public static int getInt(SharedPreferences preferences, String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static Long getLong(Context context, String preferencesName, String key, Long defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferencesName);
        return getLong(sharedPreferences, key, defValue);
    }

    /**
     * defValue is unboxed for getLong, so a null default throws.
     */
    public static Long getLong(SharedPreferences preferences, String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static SharedPreferences getSharedPreferences(Context context, String preferencesName) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String preferencesName, String key, String defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferencesName);
        return getString(sharedPreferences, key, defValue);
    }

    public static String getString(SharedPreferences preferences, String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Puts made earlier on the same editor are kept, since SharedPreferences applies clear before
     * the other edits on commit.
     */
    public static void clear(SharedPreferences.Editor editor) {
        editor.clear();
        editor.commit();
    }

    /**
     * Each call opens its own editor and commits one key, so writing several keys this way does
     * one synchronous write per key.
     */
    public static void set(Context context, String preferencesName, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);
        set(editor, key, value);
    }

    public static void set(Context context, String preferencesName, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);
        set(editor, key, value);
    }

    public static void set(Context context, String preferencesName, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);
        set(editor, key, value);
    }

    public static void set(Context context, String preferencesName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);
        set(editor, key, value);
    }

    /**
     * Commits right after the put, so any other pending edits on the same editor are stored along
     * with it.
     */
    public static void set(SharedPreferences.Editor editor, String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void set(SharedPreferences.Editor editor, String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void set(SharedPreferences.Editor editor, String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void set(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
