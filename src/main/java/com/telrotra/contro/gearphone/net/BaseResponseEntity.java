package com.telrotra.contro.gearphone.net;

/**
 * The server's reply envelope {code, msg, data}; code 0 means success.
 */
public class BaseResponseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
