// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.settings;

import android.content.Context;
import android.content.SharedPreferences;

/** General settings of the support library, preferences "rtk_settings". */
public class RtkSettings {
    private static RtkSettings instance;
    private final SharedPreferences prefs;
    private final boolean logEnabled;

    private RtkSettings(Context context, boolean logEnabled) {
        prefs = context.getApplicationContext().getSharedPreferences("rtk_settings", Context.MODE_PRIVATE);
        this.logEnabled = logEnabled;
    }

    public static void initialize(Context context, boolean logEnabled) {
        if (instance == null) instance = new RtkSettings(context, logEnabled);
    }

    public static RtkSettings getInstance() { return instance; }

    public boolean isLogEnabled() { return logEnabled; }
}
