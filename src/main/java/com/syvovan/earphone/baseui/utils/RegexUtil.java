/*
 * Tests text for eleven digits: a 1, then 3 to 9, then nine more; null or empty fails.
 */
package com.syvovan.earphone.baseui.utils;

import android.text.TextUtils;

/**
 * 正则工具类。
 */
public class RegexUtil {
    static String regex = "^1[3456789]\\d{9}$";

    public static boolean isPhoneNum(String phoneNum) {
        return !TextUtils.isEmpty(phoneNum) && phoneNum.matches(regex);
    }
}
