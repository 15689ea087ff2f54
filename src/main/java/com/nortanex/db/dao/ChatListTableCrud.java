package com.nortanex.db.dao;

import com.nortanex.db.prefernces.TioDBPreferences;
import com.nortanex.db.table.ChatListTable;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat list of this run, built from the private messages the IM link delivers.
 */
public class ChatListTableCrud {
    private static final Map<String, ChatListTable> rows = new LinkedHashMap<>();

    public static synchronized ChatListTable query_chatLinkId(String chatLinkId) {
        return rows.get(chatLinkId);
    }

    /**
     * Newest conversation first.
     */
    public static synchronized List<ChatListTable> queryAll() {
        List<ChatListTable> list = new ArrayList<>(rows.values());
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /**
     * Files a message under its conversation; a message from the other side counts as unread
     * unless its chat is open.
     */
    public static synchronized ChatListTable insertMsg(WxFriendChatNtf msg, boolean open) {
        ChatListTable row = rows.get(msg.chatlinkid);
        if (row == null) {
            row = new ChatListTable();
            row.chatlinkid = msg.chatlinkid;
            rows.put(msg.chatlinkid, row);
        }
        boolean mine = msg.uid == TioDBPreferences.getCurrUid();
        row.touid = mine ? msg.touid : msg.uid;
        if (!mine) {
            row.name = msg.nick;
            row.avatar = msg.avatar;
            if (!open) row.notreadcount++;
        } else if (row.name == null) {
            row.name = String.valueOf(msg.touid);
        }
        row.lastmsg = msg.c;
        row.time = msg.t;
        row.msgs.add(msg);
        return row;
    }

    public static synchronized void clearNotRead(String chatLinkId) {
        ChatListTable row = rows.get(chatLinkId);
        if (row != null) row.notreadcount = 0;
    }

    public static synchronized void clear() {
        rows.clear();
    }
}
