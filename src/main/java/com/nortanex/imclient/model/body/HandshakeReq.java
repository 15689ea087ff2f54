package com.nortanex.imclient.model.body;

/**
 * Handshake, the first packet on a new connection.
 */
public class HandshakeReq {
    public String token;
    public Byte devicetype;
    public String sign;
    public String jpushinfo;
    public MobileInfo mobileInfo;

    public static class MobileInfo {
        public Byte devicetype;
        public String deviceinfo;
        public String imei;
        public String appversion;
        public String cid;
        public String resolution;
        public String size;
        public String operator;
    }
}
