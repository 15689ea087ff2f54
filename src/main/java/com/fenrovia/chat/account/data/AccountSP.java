/*
 * Saves and reads the local login name in shared preferences under one fixed key.
 */
package com.fenrovia.chat.account.data;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 有关账号的SP
 */
public class AccountSP {
    // 本地登录名
    private static final String KEY_LOGIN_NAME = "TioAccountKey_loginName";

    public static void putLoginName(String loginName) {
        // The true flag makes the write commit synchronously rather than apply in the background.
        SPStaticUtils.put(KEY_LOGIN_NAME, loginName, true);
    }

    public static String getLoginName() {
        // Returns null when no login name has been stored yet.
        return SPStaticUtils.getString(KEY_LOGIN_NAME, (String) null);
    }
}
