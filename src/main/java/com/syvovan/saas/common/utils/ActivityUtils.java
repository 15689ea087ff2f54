package com.syvovan.saas.common.utils;

import android.app.Activity;

/**
 * The live activities of the app, tracked by blankj's activity list.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    public static void finishAllActivities() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(clz);
    }
}
