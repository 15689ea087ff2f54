package com.nortanex.androidutils.utils;

import android.os.SystemClock;
import android.view.View;

public class ClickUtils {
    private static final long INTERVAL_MS = 500;
    private static final int KEY = 0x7f7f0001;

    /**
     * False for a second click on the same view within 500 ms.
     */
    public static boolean isViewSingleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(KEY);
        view.setTag(KEY, now);
        return !(last instanceof Long) || now - (Long) last >= INTERVAL_MS;
    }
}
