package com.nortanex.httpclient.callback;

import com.lzy.okgo.request.base.Request;
import com.nortanex.httpclient.model.BaseResp;

/**
 * Result of one chat HTTP call, on the main thread: onStart, then onTioSuccess (code 0) or
 * onTioError (other code or no answer), then onFinish.
 */
public abstract class TioCallback<T> {
    public void onStart(Request<BaseResp<T>, ? extends Request> request) {
    }

    public abstract void onTioSuccess(T t);

    public abstract void onTioError(String msg);

    /**
     * With the answer's code (-1 when there was no answer).
     */
    public void onTioError(int code, String msg) {
        onTioError(msg);
    }

    public void onFinish() {
    }
}
