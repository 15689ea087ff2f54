/* Part of the JVerification stand-in (see JVerificationInterface): events of the auth page it never opens. */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
