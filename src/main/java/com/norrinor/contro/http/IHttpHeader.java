/*
 * Contract for adding a request header, or removing one, by key.
 */
package com.norrinor.contro.http;

/**
 * @Description: 添加request头
 */
public interface IHttpHeader {

    void addHeader(String key, String value);

    void removeHeader(String key);

}
