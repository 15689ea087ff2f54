package com.ixreno.contro.haiproseblelibrary;

import android.content.Context;

/**
 * REPLACEMENT (the renamed BLE search library is not served): the application context the
 * library's helpers use.
 */
public class BluetoothContext {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }
}
