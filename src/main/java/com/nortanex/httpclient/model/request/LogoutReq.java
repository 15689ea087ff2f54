package com.nortanex.httpclient.model.request;

import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;

/**
 * Ends the user's session on the server: POST api/chat/logout.
 */
public class LogoutReq extends TioRequest {
    @Override
    public LogoutReq setCancelTag(Object tag) {
        super.setCancelTag(tag);
        return this;
    }

    public void post(TioCallback<Void> callback) {
        TioHttpClient.post("api/chat/logout", (java.util.Map<String, String>) null, cancelTag, Void.class, callback);
    }
}
