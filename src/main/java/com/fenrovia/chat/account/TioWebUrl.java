/*
 * Site-relative paths, each starting with a slash, of the user agreement and privacy policy pages.
 */
package com.fenrovia.chat.account;

public class TioWebUrl {
    /**
     * @use 《用户协议》和《隐私协议》
     */
    public static final String TIO_USER_PROTOCOL = "/appinsert/useragreement.html"; // 用户协议
    public static final String TIO_PRIVATE_POLICY = "/appinsert/privacy.html"; // 隐私协议
}
