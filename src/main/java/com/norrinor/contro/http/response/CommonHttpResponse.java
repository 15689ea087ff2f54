package com.norrinor.contro.http.response;

/**
 * The server's envelope: {"code": int, "msg": string, "data": T}. Code 0 is success.
 */
public class CommonHttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "CommonHttpResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
