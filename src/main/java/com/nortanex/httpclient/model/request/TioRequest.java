package com.nortanex.httpclient.model.request;

import com.nortanex.httpclient.TioHttpClient;

/**
 * A chat HTTP request; its cancel tag lets the caller cancel it with {@link #cancel()}.
 */
public abstract class TioRequest {
    protected Object cancelTag = this;

    public TioRequest setCancelTag(Object tag) {
        this.cancelTag = tag;
        return this;
    }

    public void cancel() {
        TioHttpClient.cancel(cancelTag);
    }
}
