// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.scanner;

import android.content.Context;
import android.content.SharedPreferences;

/** Scan filter settings kept in preferences "rtk_bt_settings". */
public class RtkBtSettings {
    public static final String PREF_NAME = "rtk_bt_settings";
    public static final String KEY_CONNECTABLE = "connectable";
    public static final String KEY_NAME_NULLABLE = "name_nullable";
    public static final String KEY_RSSI_FILTER = "rssi_filter";
    public static final String KEY_SCAN_MECHANISM = "scan_mechanism";
    public static final String KEY_NAME_FILTER = "name_filter";
    public static final String KEY_ADDRESS_FILTER = "address_filter";
    public static final String KEY_HOGP = "hogp_service";
    public static final String KEY_UUID_FILTER = "uuid_filter";

    private static RtkBtSettings instance;
    private final SharedPreferences prefs;

    private RtkBtSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context, boolean logEnabled) {
        if (instance == null) instance = new RtkBtSettings(context);
    }

    public static RtkBtSettings getInstance() { return instance; }

    public SharedPreferences getPreferences() { return prefs; }

    public boolean isConnectable() { return prefs.getBoolean(KEY_CONNECTABLE, false); }
    public boolean isNameNullable() { return prefs.getBoolean(KEY_NAME_NULLABLE, true); }
    public int getRssiFilter() { return prefs.getInt(KEY_RSSI_FILTER, -1000); }
    public int getBtScanMechanism() { return prefs.getInt(KEY_SCAN_MECHANISM, 0); }
    public String getNameFilter() { return prefs.getString(KEY_NAME_FILTER, ""); }
    public String getAddressFilter() { return prefs.getString(KEY_ADDRESS_FILTER, ""); }
    public boolean isHogpServiceEnabled() { return prefs.getBoolean(KEY_HOGP, false); }
    public String getUuidFilter() { return prefs.getString(KEY_UUID_FILTER, null); }
}
