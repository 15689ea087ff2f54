package com.nortanex.imclient.model.body.wx;

/**
 * A group message; f is the sender.
 */
public class WxGroupChatNtf {
    public String mid;
    public int f;
    public String g;
    public String chatlinkid;
    public String c;
    public long t;
    public String nick;
}
