package com.syvovan.saas.common.utils;

public final class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * Opens the SMS app with the number and text filled in.
     */
    public static void sendSms(String phoneNumber, String content) {
        com.blankj.utilcode.util.PhoneUtils.sendSms(phoneNumber, content);
    }
}
