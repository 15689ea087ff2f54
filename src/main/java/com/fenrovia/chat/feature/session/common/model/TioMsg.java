package com.fenrovia.chat.feature.session.common.model;

/**
 * One message of a session as its bubble shows it.
 */
public class TioMsg {
    private final Object contentObj;
    private final String avatar;
    private final String name;
    private final boolean sendMsg;
    private final boolean p2pMsg;

    public TioMsg(Object contentObj, String avatar, String name, boolean sendMsg, boolean p2pMsg) {
        this.contentObj = contentObj;
        this.avatar = avatar;
        this.name = name;
        this.sendMsg = sendMsg;
        this.p2pMsg = p2pMsg;
    }

    public Object getContentObj() {
        return contentObj;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public boolean isSendMsg() {
        return sendMsg;
    }

    public boolean isP2PMsg() {
        return p2pMsg;
    }
}
