package com.nortanex.db.table;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the chat list, with its messages; msgfreeflag 1 = muted.
 */
public class ChatListTable {
    public String chatlinkid;
    public int touid;
    public String name;
    public String avatar;
    public String lastmsg;
    public long time;
    public int notreadcount;
    public int msgfreeflag;
    public final List<com.nortanex.imclient.model.body.wx.WxFriendChatNtf> msgs = new ArrayList<>();
}
