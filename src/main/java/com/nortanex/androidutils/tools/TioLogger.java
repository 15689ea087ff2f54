package com.nortanex.androidutils.tools;

import android.util.Log;

public class TioLogger {
    private static final String TAG = "TioLogger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
