/*
 * Fluent builder contract for path parameters, query parameters, headers and a tag; each method
 * returns the builder, so calls can be chained.
 */
package com.norrinor.contro.http;

import java.util.Map;

public interface IHttpRequestBuilder {

    /**
     * Path parameters, query parameters and headers each come as a key-value pair, a map or an
     * Object; how an Object becomes entries is left to implementations.
     */
    IHttpRequestBuilder addPathParameter(Map<String, String> pathParameter);

    IHttpRequestBuilder addPathParameter(Object pathParameter);

    IHttpRequestBuilder addPathParameter(String key, String value);

    IHttpRequestBuilder addQueryParameter(String key, String value);

    IHttpRequestBuilder addQueryParameter(Map<String, String> queryParameter);

    IHttpRequestBuilder addQueryParameter(Object queryParameter);

    IHttpRequestBuilder addHeaders(String key, String value);

    IHttpRequestBuilder addHeaders(Map<String, String> headers);

    IHttpRequestBuilder addHeaders(Object headers);

    IHttpRequestBuilder setTag(Object tag);
}
