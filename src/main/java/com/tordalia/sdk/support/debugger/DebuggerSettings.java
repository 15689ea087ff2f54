/*
 * Keeps debugger switches and the log level in a named shared-preferences file through the get and
 * set helpers inherited from BaseSharedPrefes. One instance is made by initialize and returned by
 * getInstance, which gives null until then. Several getters write their default back when the key
 * is missing, so reading a setting can also persist it. The constructor's verbose logging calls
 * those getters, so building with verbose set to true seeds their defaults.
 */
package com.tordalia.sdk.support.debugger;

import android.content.Context;
import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.support.toolbox.preference.BaseSharedPrefes;

import java.util.Locale;

/**
 * 用于调试的参数设置
 */
public class DebuggerSettings extends BaseSharedPrefes {

    /**
     * true 自动更新,默认自动更新
     */
    public static final String AUTO_UPGRADE_ENABLED = "switch_upgrade";
    /**
     * true 后台运行,默认关闭
     */
    public static final String BACKGROUND_RUN_ENABLED = "switch_background";
    /**
     * true debug级别输出日志,默认输出日志
     */
    public static final String KEY_RTK_DEBUG = "rtk_switch_debug";

    /**
     * 日志输出级别
     */
    public static final String KEY_RTK_DEBUG_LOG_LEVEL = "rtk_debug_log_level";

    /**
     * true 开启开发者选项,默认关闭
     */
    public static final String KEY_RTK_DEVELOPER_OPTIONS = "rtk_switch_developer_options";

    /**
     * true dump hci,默认抓log
     */
    public static final String KEY_RTK_DUMP_HCI = "rtk_switch_dump_hci";
    /**
     * log自动清理，默认关闭
     */
    public static final String LOG_AUTO_CLEAR_ENABLED = "rtk_switch_log_auto_clear";
    /**
     * Preference file name handed to the superclass; renaming it leaves previously stored values
     * behind in the old file.
     */
    public static final String PREF_FILE = "rtk_debugger_preference";
    public static volatile DebuggerSettings instance = null;
    /**
     * Read only by the constructor to decide whether to log the current settings.
     */
    public boolean verbose;

    public DebuggerSettings(Context context, boolean verbose) {
        super(context, PREF_FILE);
        this.verbose = verbose;

        // These getter calls may write defaults, so logging here is not side-effect free.
        if (verbose) {
            ZLogger.v(String.format(Locale.US,
                    "isDeveloperOptionsEnabled=%b, isDebugEnabled:%b, debugLevel:%d, isLogAutoClear=%b, isDumpHciEnabled=%b",
                    isDeveloperOptionsEnabled(),
                    isDebugEnabled(),
                    getDebugLevel(),
                    isLogAutoClear(),
                    isDumpHciEnabled()));
            ZLogger.v("isBackgroundEnable:" + isBackgroundEnable());
        }
    }

    /**
     * @return instance
     * @see #initialize
     */
    public static DebuggerSettings getInstance() {
        return instance;
    }

    /**
     * Holds the application context so the singleton does not keep an activity alive; only the
     * first call creates the instance.
     */
    public static void initialize(Context context, boolean verbose) {
        if (instance == null) {
            synchronized (DebuggerSettings.class) {
                if (instance == null) {
                    instance = new DebuggerSettings(context.getApplicationContext(), verbose);
                }
            }
        }
    }

    /**
     * The level is stored as a string. A missing or empty value writes "1" and returns 1, so
     * setDebugLevel(3) stores "3" and this then returns 3. A non-numeric stored value makes
     * parseInt throw NumberFormatException.
     */
    public int getDebugLevel() {
        String level = getString(KEY_RTK_DEBUG_LOG_LEVEL, null);
        if (TextUtils.isEmpty(level)) {
            set(KEY_RTK_DEBUG_LOG_LEVEL, String.valueOf(1));
            return 1;
        }

        return Integer.parseInt(level);
    }

    public boolean isAutoUpgrade() {
        // The contains check separates a missing key from a stored false; only a missing key
        // writes the default true.
        if (!contains(AUTO_UPGRADE_ENABLED)) {
            setAutoUpgrade(true); // default
            return true;
        }
        return getBoolean(AUTO_UPGRADE_ENABLED, true);
    }

    public boolean isBackgroundEnable() {
        // Unlike the getters around it, this one writes nothing back, so a missing key simply
        // reads as false.
        return getBoolean(BACKGROUND_RUN_ENABLED, false);
    }

    public boolean isDebugEnabled() {
        if (!contains(KEY_RTK_DEBUG)) {
            set(KEY_RTK_DEBUG, true); // default
            return true;
        }
        return getBoolean(KEY_RTK_DEBUG, true);
    }

    /**
     * A missing key is written as false, so developer options stay off until they are explicitly
     * set.
     */
    public boolean isDeveloperOptionsEnabled() {
        if (!contains(KEY_RTK_DEVELOPER_OPTIONS)) {
            set(KEY_RTK_DEVELOPER_OPTIONS, false); // default
            return false;
        }

        return getBoolean(KEY_RTK_DEVELOPER_OPTIONS, false);
    }

    /**
     * A missing key is written as true, so HCI dumping starts enabled.
     */
    public boolean isDumpHciEnabled() {
        if (!contains(KEY_RTK_DUMP_HCI)) {
            set(KEY_RTK_DUMP_HCI, true); // default
            return true;
        }
        return getBoolean(KEY_RTK_DUMP_HCI, true);
    }

    public boolean isLogAutoClear() {
        // No write-back here either; a missing key reads as false.
        return getBoolean(LOG_AUTO_CLEAR_ENABLED, false);
    }

    public final void setAutoUpgrade(boolean enabled) {
        set(AUTO_UPGRADE_ENABLED, enabled);
    }

    @SuppressWarnings("unused")
    public void setBackgroundEnable(boolean enabled) {
        set(BACKGROUND_RUN_ENABLED, enabled);
    }

    @SuppressWarnings("unused")
    public void setDebugEnabled(boolean enabled) {
        set(KEY_RTK_DEBUG, enabled);
    }

    @SuppressWarnings("unused")
    public void setDebugLevel(int logLevel) {
        set(KEY_RTK_DEBUG_LOG_LEVEL, String.valueOf(logLevel));
    }

    @SuppressWarnings("unused")
    public void setDumpHciEnabled(boolean enabled) {
        set(KEY_RTK_DUMP_HCI, enabled);
    }

    @SuppressWarnings("unused")
    public void setLogAutoClear(boolean enabled) {
        set(LOG_AUTO_CLEAR_ENABLED, enabled);
    }
}
