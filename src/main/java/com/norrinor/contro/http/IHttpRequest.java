package com.norrinor.contro.http;

/**
 * @Description: 请求接口
 */
public interface IHttpRequest {
}
