// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.utils;

import android.content.Context;

/** Firmware update over the SPP (classic) link. */
public class SppDfuAdapter extends DfuAdapter {
    private static SppDfuAdapter instance;

    private SppDfuAdapter(Context context) {
        super(context);
    }

    public static synchronized SppDfuAdapter getInstance(Context context) {
        if (instance == null) instance = new SppDfuAdapter(context);
        return instance;
    }
}
