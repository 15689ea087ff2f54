package com.norrinor.contro.http;

/**
 * @Description: 请求响应接口
 */

public interface IHttpResponse<T> {
}
