package com.nortanex.imclient.exception;

import java.io.IOException;

/**
 * The server closed the stream (end of stream before a whole frame).
 */
public class ServerSocketCloseException extends IOException {
    public ServerSocketCloseException(String message) {
        super(message);
    }
}
