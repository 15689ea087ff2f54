/*
 * Typed getters and setters over one private SharedPreferences file named "config". Every call
 * fetches the preferences through getPrefs, which depends on HearingAidApplication.getInstance(),
 * so none of them works before startUp has run. Writes use apply(), which updates memory at once
 * and writes to disk asynchronously. Unsaved flags read false, volume reads 0 and strings read
 * null, except isPublicVersion, which defaults to true.
 */
package com.realsil.android.hearinghelper;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("ALL")
public class SettingsPrefs {
    public static final String prefsName = "config";

    public static final int defaultVolume = 0;
    /**
     * A null default means the string getters return null for any key never saved, so callers must
     * handle null.
     */
    public static final String defaultString = null;
    public static final boolean defaultFlag = false;
    public static final String keyAutoStartTransfer = "settings_is_auto_start_transfer";
    public static final String keyDeveloperMode = "settings_developer_mode_is_open";
    public static final String keySystemVolume = "settings_user_adjust_system_volume";
    public static final String keyLastDeviceName = "settings_last_connect_device_name";
    public static final String keyLastDeviceMac = "settings_last_connect_device_mac_address";
    public static final String keyDevOptionParam0 = "settings_developer_options_param_0";
    public static final String keyDevOptionParam1 = "settings_developer_options_param_1";
    public static final String keyDevOptionParam2 = "settings_developer_options_param_2";
    public static final String keyDevOptionParam3 = "settings_developer_options_param_3";
    public static final String keyPublicVersion = "settings_switch_public_version";
    public static final String keyFollowSystemTheme = "settings_app_theme_follow_system";
    public static final String keyDarkMode = "settings_open_dark_mode";

    // Developer Mode
    public static boolean isDeveloperMode() {
        return getPrefs().getBoolean(keyDeveloperMode, defaultFlag);
    }

    public static void setDeveloperMode(boolean flag) {
        // apply() does not report failure; a read right after sees the new value from memory.
        getPrefs().edit().putBoolean(keyDeveloperMode, flag).apply();
    }

    // Auto start transfer
    public static boolean isAutoStartTransfer() {
        return getPrefs().getBoolean(keyAutoStartTransfer, defaultFlag);
    }

    public static void setAutoStartTransfer(boolean enabled) {
        getPrefs().edit().putBoolean(keyAutoStartTransfer, enabled).apply();
    }

    // volume
    public static int getSystemVolume() {
        return getPrefs().getInt(keySystemVolume, defaultVolume);
    }

    public static void setSystemVolume(int volume) {
        // Stored as an int; the value is kept as given, with no range check.
        getPrefs().edit().putInt(keySystemVolume, volume).apply();
    }

    // Last Connected Device
    public static void setLastDeviceName(String deviceName) {
        getPrefs().edit().putString(keyLastDeviceName, deviceName).apply();
    }

    public static String getLastDeviceName() {
        // Paired with the last MAC below; each is saved separately, so one can be set while the
        // other is still null.
        return getPrefs().getString(keyLastDeviceName, defaultString);
    }

    public static void setLastDeviceMac(String deviceMac) {
        getPrefs().edit().putString(keyLastDeviceMac, deviceMac).apply();
    }

    public static String getLastDeviceMac() {
        return getPrefs().getString(keyLastDeviceMac, defaultString);
    }

    // developer options
    public static void setDevOptionParam0(String value) {
        getPrefs().edit().putString(keyDevOptionParam0, value).apply();
    }

    public static void setDevOptionParam1(String value) {
        getPrefs().edit().putString(keyDevOptionParam1, value).apply();
    }

    public static void setDevOptionParam2(String value) {
        getPrefs().edit().putString(keyDevOptionParam2, value).apply();
    }

    public static void setDevOptionParam3(String value) {
        getPrefs().edit().putString(keyDevOptionParam3, value).apply();
    }

    public static String getDevOptionParam0() {
        return getPrefs().getString(keyDevOptionParam0, defaultString);
    }

    public static String getDevOptionParam1() {
        return getPrefs().getString(keyDevOptionParam1, defaultString);
    }

    public static String getDevOptionParam2() {
        return getPrefs().getString(keyDevOptionParam2, defaultString);
    }

    public static String getDevOptionParam3() {
        return getPrefs().getString(keyDevOptionParam3, defaultString);
    }

    // Switch to public version
    public static boolean isPublicVersion() {
        // Unlike the other flags, this one defaults to true when never set.
        return getPrefs().getBoolean(keyPublicVersion, true);
    }

    public static void setPublicVersion(boolean enabled) {
        getPrefs().edit().putBoolean(keyPublicVersion, enabled).apply();
    }

    public static boolean isDarkMode() {
        // Read by HearingAidApplication.applyNightMode at start-up to pick the night mode.
        return getPrefs().getBoolean(keyDarkMode, defaultFlag);
    }

    public static void setDarkMode(boolean enabled) {
        getPrefs().edit().putBoolean(keyDarkMode, enabled).apply();
    }

    public static void setFollowSystemTheme(boolean enabled) {
        getPrefs().edit().putBoolean(keyFollowSystemTheme, enabled).apply();
    }

    public static boolean isFollowSystemTheme() {
        // Saved here, but the start-up night mode choice does not read it.
        return getPrefs().getBoolean(keyFollowSystemTheme, defaultFlag);
    }

    public static SharedPreferences getPrefs() {
        // Null before startUp sets the instance, and getSharedPreferences then throws. When
        // started through start(host), the file lives under the host's context.
        HearingAidApplication appContext = HearingAidApplication.getInstance();
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
