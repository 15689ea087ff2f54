package com.nortanex.imclient.model.body.wx;

/**
 * A private message, sent to both ends; readflag 2 = unread.
 */
public class WxFriendChatNtf {
    public String mid;
    public int uid;
    public int touid;
    public String chatlinkid;
    public String c;
    public long t;
    public int readflag;
    public String nick;
    public String avatar;
}
