/*
 * A process-wide, mutable store of header names and values, whose entries persist across calls
 * until clearHeaders empties them.
 */
package com.zenlato.http.lib.common.http.header;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaderManager {
    /**
     * getHeaders returns this map itself, so changes made by callers show here too. HashMap has no
     * synchronization, and putHeaders(null) throws NullPointerException.
     */
    private Map<String, Object> headers = new HashMap<>();

    private static class HttpHeaderManagerInstance {
        public static final HttpHeaderManager mInstance = new HttpHeaderManager();
    }

    public static HttpHeaderManager getInstance() {
        return HttpHeaderManagerInstance.mInstance;
    }

    public void putHeader(String headerName, Object headerValue) {
        headers.put(headerName, headerValue);
    }

    public void putHeaders(Map<String, Object> headers) {
        this.headers.putAll(headers);
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void clearHeaders() {
        if (headers != null && headers.size() > 0) {
            headers.clear();
        }
    }
}
