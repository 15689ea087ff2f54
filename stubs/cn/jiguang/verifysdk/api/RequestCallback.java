/* Part of the JVerification stand-in (see JVerificationInterface). */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
