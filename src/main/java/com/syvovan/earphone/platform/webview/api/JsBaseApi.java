/*
 * Exposes the stored user's nickname, portrait, mobile number and id, plus the current token, to
 * WebView JavaScript. Each getter reads the local user record again on every call, so it returns
 * whatever is stored at that moment.
 */
package com.syvovan.earphone.platform.webview.api;

import android.webkit.JavascriptInterface;

import com.syvovan.userinfo.utils.TokenUtil;
import com.syvovan.userinfo.utils.UserInfoUtil;

public class JsBaseApi {
    @JavascriptInterface
    public String getUserName(Object object) {
        return UserInfoUtil.INSTANCE.getUserInfoFromLocal().getNick();
    }

    @JavascriptInterface
    public String getUserImage(Object object) {
        return UserInfoUtil.INSTANCE.getUserInfoFromLocal().getPortrait();
    }

    @JavascriptInterface
    public String getUserToken(Object object) {
        return TokenUtil.INSTANCE.getToken();
    }

    @JavascriptInterface
    public String getUserPhoneNum(Object object) {
        return UserInfoUtil.INSTANCE.getUserInfoFromLocal().getMobilephone();
    }

    @JavascriptInterface
    public String getUserId(Object object) {
        // String.valueOf turns the numeric id into text so the bridge returns a String; an id of
        // 42 comes back as "42".
        return String.valueOf(UserInfoUtil.INSTANCE.getUserInfoFromLocal().getId());
    }
}
