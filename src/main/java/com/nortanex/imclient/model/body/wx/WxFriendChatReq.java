package com.nortanex.imclient.model.body.wx;

/**
 * Client request: send c to user touid.
 */
public class WxFriendChatReq {
    public int touid;
    public String c;
}
