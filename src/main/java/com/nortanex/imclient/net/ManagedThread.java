package com.nortanex.imclient.net;

import java.net.Socket;

/**
 * A socket worker thread. The owner sets closed before shutdown, so the worker reports the stop
 * as an intended close rather than an error.
 */
public abstract class ManagedThread extends Thread {
    private volatile boolean closed = false;

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Stops the work in progress (interrupt, shut the stream).
     */
    public abstract void shutdown();

    /**
     * Drops the references the thread holds once it has stopped.
     */
    public void release() {
    }

    protected void closeSocket(Socket socket) {
        com.nortanex.imclient.utils.CloseUtils.closeSocket(socket);
    }
}
