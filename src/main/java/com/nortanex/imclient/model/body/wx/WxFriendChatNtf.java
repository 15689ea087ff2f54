package com.nortanex.imclient.model.body.wx;

import com.nortanex.imclient.model.body.wx.msg.InnerMsgRed;

/**
 * A private message (text c, or a red packet in red), sent to both ends; readflag 2 = unread.
 */
public class WxFriendChatNtf {
    public String mid;
    public int uid;
    public int touid;
    public String chatlinkid;
    public String c;
    public InnerMsgRed red;
    public long t;
    public int readflag;
    public String nick;
    public String avatar;
}
