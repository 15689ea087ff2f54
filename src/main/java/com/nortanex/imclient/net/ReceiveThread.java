/*
 * Runnable that reads frames from a socket, decodes them into packets and reports each step to an
 * optional ReceiveListener. Every callback is skipped while no listener is set. The loop ends on
 * the first exception: running is cleared, the socket closed and the fields released, then
 * onClosed or onError is chosen by the flag set through setClosed.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;
import com.nortanex.imclient.codec.PacketDecoder;
import com.nortanex.imclient.codec.StreamFrameReader;
import com.nortanex.imclient.utils.CloseUtils;

import java.nio.ByteBuffer;

/**
 * 接收数据包的线程
 *
 * @param <P> For Packet
 */
public class ReceiveThread<P extends JsonBody> extends StatefulRunnable {

    private java.net.Socket socket = null;
    private PacketDecoder<P> decoder = null;
    private StreamFrameReader reader = null;
    private ReceiveListener<P> listener = null;

    public ReceiveThread(java.net.Socket socket,
                         PacketDecoder<P> decoder,
                         StreamFrameReader reader) {
        this.socket = socket;
        this.decoder = decoder;
        this.reader = reader;
    }

    // 释放资源
    private void release() {
        socket = null;
        decoder = null;
        reader = null;
    }

    // 监听接收到的数据包
    public void setListener(ReceiveListener<P> listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        setRunning(true);
        if (listener != null) {
            listener.onStart();
        }
        while (true) {
            try {
                // Blocks until a whole frame arrives; closing the socket from another thread makes
                // this throw, which is how the loop is ended on request.
                ByteBuffer body = reader.readFrame(socket.getInputStream());
                // notify bytes start read
                if (listener != null) {
                    listener.onReceivePacketBegin(body);
                }

                // bytes to packet
                P p = decoder.decode(body);
                if (p == null) {
                    // notify bytes cancel bytes read
                    if (listener != null) {
                        listener.onReceivePacketCancel();
                    }
                    // A cancelled frame never reaches onReceivePacketEnd, and the loop keeps
                    // reading.
                    continue;
                }

                // notify bytes end read
                if (listener != null) {
                    listener.onReceivePacketEnd(p);
                }
            } catch (Exception e) {
                setRunning(false);
                CloseUtils.closeSocket(socket);
                // Fields are cleared before the listener is told, so the callbacks already see a
                // stopped thread and this instance cannot be run again.
                release();
                // isClosed is true only if some caller has set setClosed(true) before the failure,
                // marking it as a requested close rather than an error.
                if (isClosed()) {
                    // 主动关闭
                    if (listener != null) {
                        listener.onClosed();
                    }
                } else {
                    // 其他情况关闭
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
                break;
            }
        }
    }
}
