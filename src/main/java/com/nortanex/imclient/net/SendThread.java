/*
 * Runnable that drains an unbounded queue of packets, encodes each into a ByteBuffer and writes it
 * to the socket, reporting progress to an optional SendListener. Other threads feed it through
 * enqueue while run blocks on take between packets. The first exception, such as a write failure
 * or an interrupt while waiting, ends the loop: running is cleared, the socket closed and the
 * queue emptied and dropped, then onClosed or onError is chosen by the closed flag.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;
import com.nortanex.imclient.codec.PacketEncoder;
import com.nortanex.imclient.utils.CloseUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送数据包的线程
 *
 * @param <P> For Packet
 */
public class SendThread<P extends JsonBody> extends StatefulRunnable {

    private java.net.Socket socket = null;
    private PacketEncoder<P> encoder = null;
    private LinkedBlockingQueue<P> queue = null;
    private SendListener<P> listener = null;

    public SendThread(java.net.Socket socket,
                      PacketEncoder<P> encoder) {
        this.socket = socket;
        this.encoder = encoder;
        this.queue = new LinkedBlockingQueue<>();
    }

    // 释放资源
    private void release() {
        socket = null;
        encoder = null;
        if (queue != null) {
            queue.clear();
            queue = null;
        }
    }

    // 监听发送
    public void setListener(SendListener<P> listener) {
        this.listener = listener;
    }

    /**
     * Silently drops a null packet, any packet offered after setClosed(true), and all packets once
     * release has dropped the queue; put waits only if the queue reaches Integer.MAX_VALUE
     * elements, and any exception is swallowed.
     */
    public void enqueue(P p) {
        try {
            if (queue == null) {
                return;
            }
            if (p == null) {
                return;
            }
            if (isClosed()) {
                return;
            }
            queue.put(p);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        setRunning(true);
        if (listener != null) {
            listener.onStart();
        }
        while (true) {
            try {
                // An idle thread waits here; only an interrupt of the running thread makes take
                // throw, since closing the socket does not wake it.
                P p = queue.take();

                // notify packet start send
                if (listener != null) {
                    listener.onSendPacketStart(p);
                }

                // packet to bytes.
                ByteBuffer body = encoder.encode(p);

                // The whole backing array is written whatever the buffer's position and limit, so
                // the encoder's array must hold exactly the packet bytes; buffers with no
                // accessible array, such as direct ones, are cancelled instead.
                if (body == null || !body.hasArray()) {
                    // notify bytes cancel send
                    if (listener != null) {
                        listener.onSendPacketCancel(p);
                    }
                    continue;
                }

                // send to socket - bytes
                socket.getOutputStream().write(body.array());
                socket.getOutputStream().flush();

                // notify packet end send
                if (listener != null) {
                    listener.onSendPacketEnd(p);
                }
            } catch (Exception e) {
                setRunning(false);
                CloseUtils.closeSocket(socket);
                // Clearing the queue drops packets still waiting without any per-packet callback.
                release();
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
