package com.nortanex.httpclient.model;

/**
 * Answer of every chat HTTP call: code 0 is success, -404 an invalid token, anything else an
 * error whose text is msg.
 */
public class BaseResp<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isOk() {
        return code == 0;
    }
}
