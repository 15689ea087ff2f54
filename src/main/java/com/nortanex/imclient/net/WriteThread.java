/*
 * Queue-fed writer thread acting as a PacketSink: producers call enqueue, and run takes each
 * packet, encodes it and writes it to the socket, calling the hooks before sending, on cancel and
 * after sending. The first exception ends the loop; the stop reason comes from the closed flag,
 * the socket is closed, onStopped runs, and release then empties and drops the queue. shutdown
 * interrupts the thread to wake a blocked take and shuts the output side to break a blocked write.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;
import com.nortanex.imclient.codec.PacketEncoder;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class WriteThread<P extends JsonBody> extends ManagedThread implements PacketSink<P> {
    private Socket socket;
    private PacketEncoder<P> encoder;
    private LinkedBlockingQueue<P> queue;
    private WriteStopReason stopReason;

    public WriteThread(Socket socket, PacketEncoder<P> encoder) {
        this.socket = socket;
        this.encoder = encoder;
        this.queue = new LinkedBlockingQueue<>();
    }

    @Override
    public void enqueue(P p) {
        // After release the queue is null and packets are dropped; a null packet makes put throw
        // NullPointerException, which is not caught here and reaches the caller, while an
        // interrupt during put is printed and the packet lost.
        if (queue != null) {
            try {
                queue.put(p);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onStart();

    public abstract void onPacketStart(P p);

    public abstract void onPacketCancelled(P p);

    public abstract void onPacketSent(P p);

    public abstract void onStopped(WriteStopReason reason, Exception e);

    @Override
    public void release() {
        super.release();
        socket = null;
        encoder = null;
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        stopReason = null;
    }

    @Override
    public void shutdown() {
        // 设置中断
        interrupt();
        try {
            // 关闭输出
            socket.shutdownOutput();
        } catch (Exception e) {
        }
        try {
            // 关闭输出流
            socket.getOutputStream().close();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        super.run();

        onStart();

        while (true) {
            try {
                // 从队列取包
                P p = queue.take();
                // 回调包开始发送
                onPacketStart(p);

                // 编码包
                ByteBuffer body = encoder.encode(p);

                // Only buffers with an accessible array are written, and the whole array is sent
                // regardless of position and limit, so that array must hold exactly one encoded
                // packet.
                if (body == null || !body.hasArray()) {
                    // 回调包取消发送
                    onPacketCancelled(p);
                    continue;
                }

                // 发送
                socket.getOutputStream().write(body.array());
                socket.getOutputStream().flush();

                // 回调发送成功
                onPacketSent(p);
            } catch (Exception e) {
                stopReason = isClosed() ? WriteStopReason.CLOSE : WriteStopReason.ERROR;
                closeSocket(socket);
                onStopped(stopReason, e);
                break;
            }
        }

        release();
    }
}
