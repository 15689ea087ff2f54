package com.nortanex.imclient.model.body.wx;

/**
 * A private message the server refused, and why.
 */
public class WxFriendErrorNtf {
    public int touid;
    public String msg;
}
