/*
 * Callback with two outcomes: data on success, or a string code and message.
 */
package com.norrinor.contro.http;

public interface IBaseHttpCallback<T> {

    void onSuccess(T response);

    void onFailure(String code, String error);
}
