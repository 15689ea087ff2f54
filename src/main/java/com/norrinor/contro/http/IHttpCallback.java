/*
 * Request callback with a start hook plus success, failure and SaasHttpError outcomes.
 */
package com.norrinor.contro.http;

public interface IHttpCallback<T> {
    /**
     * 请求成功
     */
    void onSuccess(T response);

    /**
     * 请求失败
     */
    void onFailure(String code, String msg);

    void onStart();

    void onThrowable(SaasHttpError throwable);
}
