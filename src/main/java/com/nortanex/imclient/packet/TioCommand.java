package com.nortanex.imclient.packet;

/**
 * Commands the client sends; each answer or notification is the next number (see BodyClassRegistry).
 */
public final class TioCommand {
    public static final short HEARTBEAT_REQ = 1;
    public static final short HANDSHAKE_REQ = 599;
    public static final short FRIEND_CHAT_REQ = 602;
    public static final short GROUP_CHAT_REQ = 606;

    private TioCommand() {
    }
}
