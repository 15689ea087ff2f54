package com.syvovan.saas.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Application holder that also knows the activity on top of the task.
 */
public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
            com.blankj.utilcode.util.Utils.init(app);
        }
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * The class name of the resumed top activity, or "" when none is alive.
     */
    public static String getTopActivityClassName() {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }

    public static Context getTopActivityOrApp() {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        return top == null ? sApp : top;
    }

    public static Context getTaskTopActivityOrApp() {
        return getTopActivityOrApp();
    }
}
