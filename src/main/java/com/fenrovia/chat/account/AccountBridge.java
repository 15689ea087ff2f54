package com.fenrovia.chat.account;

import android.content.Context;

/**
 * 账号模块，桥接到外边
 */
public interface AccountBridge {
    /**
     * 1.MainActivity
     */
    void startMainActivity(Context context);

    /**
     * 2.ModifyPasswordActivity
     */
    void startModifyPwdActivity(Context context);
}
