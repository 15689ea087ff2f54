/*
 * Stand-in for the JVerification one-tap sign-in service (a carrier sign-in service that cannot be had
 * here). It never signs anyone in: init and loginAuth report that one-tap login is unavailable, so the
 * login screen's own fallback (code or password login) is the path that runs.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Not 6000 (the success code the login screen waits for). */
    public static final int CODE_UNAVAILABLE = 2016;
    public static final String MSG_UNAVAILABLE = "one-tap login unavailable: no carrier sign-in service";

    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null, null);
        }
    }
}
