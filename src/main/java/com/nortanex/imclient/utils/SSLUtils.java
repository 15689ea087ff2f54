package com.nortanex.imclient.utils;

import java.io.IOException;
import java.net.Socket;

public class SSLUtils {
    /**
     * An unconnected TLS socket from the app's HTTP SSL set-up.
     */
    public static Socket getSslSocket() throws IOException {
        return com.norrinor.contro.http.utils.SSLUtils.getSslSocketFactory().getSSLSocketFactory().createSocket();
    }
}
