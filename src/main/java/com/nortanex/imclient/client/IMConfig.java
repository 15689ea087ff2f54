package com.nortanex.imclient.client;

/**
 * Where the IM server is and how to reach it; the secret is only mixed into the handshake sign.
 */
public class IMConfig {
    private final String remoteIP;
    private final int remotePort;
    private final boolean openSsl;
    private final int timeout;
    private final String sec;

    public IMConfig(String remoteIP, int remotePort, boolean openSsl, int timeout, String sec) {
        this.remoteIP = remoteIP;
        this.remotePort = remotePort;
        this.openSsl = openSsl;
        this.timeout = timeout;
        this.sec = sec;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public boolean isOpenSsl() {
        return openSsl;
    }

    /**
     * Connect timeout in milliseconds.
     */
    public int getTimeout() {
        return timeout;
    }

    public String getSec() {
        return sec;
    }
}
