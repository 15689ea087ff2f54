package com.syvovan.saas.common.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
