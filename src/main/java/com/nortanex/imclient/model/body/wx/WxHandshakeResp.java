package com.nortanex.imclient.model.body.wx;

/**
 * Handshake answer: the user the token belongs to.
 */
public class WxHandshakeResp {
    public int uid;
    public String nick;
    public String avatar;
}
