package com.syvovan.saas.common.utils;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getExternalStoragePath() {
        return com.blankj.utilcode.util.PathUtils.getExternalStoragePath();
    }
}
