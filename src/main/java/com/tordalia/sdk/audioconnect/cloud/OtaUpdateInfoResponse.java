package com.tordalia.sdk.audioconnect.cloud;

/**
 * The GetOTAFile answer: {code, msg, data}.
 */
public class OtaUpdateInfoResponse {
    private int code;
    private String msg;
    private OtaUpdateInfo data;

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

    public OtaUpdateInfo getData() {
        return data;
    }

    public void setData(OtaUpdateInfo data) {
        this.data = data;
    }
}
