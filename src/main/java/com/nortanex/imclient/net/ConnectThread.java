/*
 * Opens a TCP connection, plain or SSL as IMConfig selects, on its own thread and reports the
 * outcome through two abstract hooks. run calls onStart, creates the socket, connects it with the
 * configured address and timeout, then calls onConnectFinished with SUCCESS and the open socket,
 * or with CLOSE or ERROR, the closed socket and the exception. release follows the callback, so
 * config and result are cleared only after it returns.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.client.IMConfig;
import com.nortanex.imclient.utils.SSLUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class ConnectThread extends ManagedThread {
    private IMConfig config;
    private ConnectResult result;

    public ConnectThread(IMConfig config) {
        this.config = config;
    }

    /**
     * 启动时执行
     */
    public abstract void onStart();

    /**
     * 连接结束时执行
     *
     * @param result  连接结果
     * @param socket  连接使用的socket（失败时已关闭）
     * @param failure 连接失败的错误
     */
    public abstract void onConnectFinished(ConnectResult result, Socket socket, Exception failure);

    @Override
    public void release() {
        super.release();
        config = null;
        result = null;
    }

    @Override
    public void shutdown() {
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        onStart();
        Socket socket = null;
        Exception failure = null;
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
            result = ConnectResult.SUCCESS;
        } catch (Exception e) {
            failure = e;
            // A failure counts as CLOSE only when the inherited isClosed reports a requested
            // close; any other failure is ERROR.
            result = isClosed() ? ConnectResult.CLOSE : ConnectResult.ERROR;
            // 连接未成功
            closeSocket(socket);
        }
        // socket is null here if creating the socket itself threw, so the hook must accept a null
        // socket on failure.
        onConnectFinished(result, socket, failure);
        release();
    }
}
