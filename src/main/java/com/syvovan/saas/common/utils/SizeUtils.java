package com.syvovan.saas.common.utils;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int sp2px(float spValue) {
        return com.blankj.utilcode.util.SizeUtils.sp2px(spValue);
    }
}
