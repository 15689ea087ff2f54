/*
 * Starts the support layer. The Context overload logs the group, artifact and version string, then
 * initializes RtkSettings, RtkBtSettings and DialogUtils in that order. The RtkConfigure overload
 * first initializes RtkCore and then delegates to the Context overload with logging switched on.
 */
package com.realsil.sdk.support;

import android.content.Context;

import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.scanner.RtkBtSettings;
import com.realsil.sdk.support.settings.RtkSettings;
import com.realsil.sdk.support.utilities.DialogUtils;

public final class RtkSupport {
    public final static String RTK_ACTION_SETTINGS_BT_SCAN_FILTER = "rtk.action.settings.BT_SCAN_FILTER";

    public static void initialize(Context context, boolean logEnabled) {
        ZLogger.v(true, String.format("%s:%s:%s", BuildConfig.GROUP_ID, BuildConfig.ARTIFACT_ID, BuildConfig.VERSION_NAME));

        RtkSettings.initialize(context, logEnabled);
        RtkBtSettings.initialize(context, logEnabled);
        DialogUtils.initialize(context);
    }

    /**
     * Synchronized on the class, so concurrent callers run this setup one at a time, and the core
     * is always initialized before the support helpers.
     */
    synchronized static public void initialize(Context context, RtkConfigure configure) {
        //RtkCore的构建和初始化.
        RtkCore.initialize(context, configure);

        initialize(context, true);
    }


    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }


}
