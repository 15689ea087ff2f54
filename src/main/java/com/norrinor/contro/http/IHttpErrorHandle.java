/*
 * Maps any request failure to the SaasHttpError that HttpManager passes on to callbacks.
 */
package com.norrinor.contro.http;

/**
 * @description：可添加处理网络异常的接口
 */

public interface IHttpErrorHandle {

    SaasHttpError handleException(Throwable e);
}
