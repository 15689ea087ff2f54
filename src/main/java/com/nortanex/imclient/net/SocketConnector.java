/*
 * One-shot task that builds a plain or SSL socket from IMConfig, connects it with the configured
 * address and timeout, and reports through abstract hooks. onStart runs first, then onConnected
 * with the open socket, or onError with the exception after the socket is closed. The config is
 * dropped before either hook, so a second run on the same instance ends in onError.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.client.IMConfig;
import com.nortanex.imclient.utils.CloseUtils;
import com.nortanex.imclient.utils.SSLUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class SocketConnector implements Runnable {
    private IMConfig config = null;

    public SocketConnector(IMConfig config) {
        this.config = config;
    }

    // 释放资源
    private void releaseConfig() {
        config = null;
    }

    // 连接成功
    public abstract void onConnected(Socket socket);

    // 连接异常
    public abstract void onError(Exception e);

    // 启动连接
    public abstract void onStart();

    @Override
    public void run() {
        onStart();
        Socket socket = null;
        try {
            if (config.isOpenSsl()) {
                socket = SSLUtils.getSslSocket();
            } else {
                socket = new Socket();
            }

            socket.connect(
                    new InetSocketAddress(config.getRemoteIP(), config.getRemotePort()),
                    config.getTimeout()
            );

            releaseConfig();
            // An exception thrown by onConnected lands in the catch below, which closes the socket
            // and also calls onError.
            onConnected(socket);
        } catch (Exception e) {
            CloseUtils.closeSocket(socket);
            releaseConfig();
            onError(e);
        }
    }
}
