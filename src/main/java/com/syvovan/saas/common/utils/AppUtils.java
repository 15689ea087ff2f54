package com.syvovan.saas.common.utils;

import java.io.File;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    public static int getAppVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }

    public static void installApp(File file) {
        AndroidSystemApi.install(Utils.getApp(), file.getAbsolutePath());
    }
}
