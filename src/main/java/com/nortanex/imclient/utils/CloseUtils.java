package com.nortanex.imclient.utils;

import java.net.Socket;

public class CloseUtils {
    /**
     * Closes quietly; a null or already closed socket is fine.
     */
    public static void closeSocket(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
