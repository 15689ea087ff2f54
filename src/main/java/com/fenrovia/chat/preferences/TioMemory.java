package com.fenrovia.chat.preferences;

/**
 * What the chat screens hold in memory: the conversation now open (null when none).
 */
public class TioMemory {
    private static volatile String inChatLinkId;

    public static String getInChatLinkId() {
        return inChatLinkId;
    }

    public static void setInChatLinkId(String chatLinkId) {
        inChatLinkId = chatLinkId;
    }
}
