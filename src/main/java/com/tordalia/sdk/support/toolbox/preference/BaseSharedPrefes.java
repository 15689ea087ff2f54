/*
 * Base for preference stores: a subclass picks the default file or a named private
 * SharedPreferences file, then reads values with caller-supplied defaults and writes them one key
 * per call. It also holds a screen-dim wake lock in a static field shared by every instance, so
 * acquireWakeLock and releaseWakeLock act on one lock across the process.
 */
package com.tordalia.sdk.support.toolbox.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.realsil.sdk.core.logger.ZLogger;

/**
 * Simple wrapper around a {@link SharedPreferences} file.
 *
 * @see SharedPrefesHelper
 */
public abstract class BaseSharedPrefes {

    /**
     * Static, so a lock acquired through one instance makes acquireWakeLock on every other
     * instance return early until releaseWakeLock clears it.
     */
    public static PowerManager.WakeLock wakeLock;

    public Context context;
    public SharedPreferences preferences;

    public BaseSharedPrefes(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public BaseSharedPrefes(Context context, String prefsName) {
        this.context = context;
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * If preferences is null, this falls back to the default file, even for an instance that was
     * opened with a name.
     */
    public final SharedPreferences.Editor getEditor() {
        if (preferences == null) {
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.edit();
    }

    /**
     * Acquired without a timeout and tagged with the context's class name; it stays held until
     * releaseWakeLock. If no PowerManager is returned, nothing is held and wakeLock stays null, so
     * a later call tries again.
     */
    public void acquireWakeLock() {
        if (wakeLock != null) {
            return;
        }

        ZLogger.v(context.getClass().getCanonicalName());
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    context.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    public void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.apply();
    }

    public boolean contains(String key) {
        if (preferences != null) {
            return preferences.contains(key);
        }
        return false;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (preferences == null) {
            return defValue;
        } else {
            return preferences.getBoolean(key, defValue);
        }
    }

    public int getInt(String key, int defValue) {
        if (preferences == null) {
            return defValue;
        } else {
            return preferences.getInt(key, defValue);
        }
    }

    /**
     * defValue is unboxed when passed to getLong, so it must not be null when preferences exist.
     */
    public Long getLong(String key, Long defValue) {
        if (preferences == null) {
            return defValue;
        } else {
            return preferences.getLong(key, defValue);
        }
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        if (preferences == null) {
            return defValue;
        } else {
            return preferences.getString(key, defValue);
        }
    }

    /**
     * Clears the field only after releasing a held lock. A lock that is no longer held stays in
     * the field, so acquireWakeLock keeps returning early.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void set(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Writes with commit, which blocks until the value is stored, while the other setters use
     * apply and write in the background.
     */
    public void set(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public void set(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

}
