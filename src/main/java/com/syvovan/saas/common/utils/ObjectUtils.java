package com.syvovan.saas.common.utils;

/**
 * Emptiness of any object: null, empty text, collections, maps and arrays (blankj's rules).
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isEmpty(Object obj) {
        return com.blankj.utilcode.util.ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
