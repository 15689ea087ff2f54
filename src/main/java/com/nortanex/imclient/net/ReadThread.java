/*
 * Reads framed bytes from a connected socket in a loop on its own thread, decodes each frame into
 * a packet and hands every step to abstract callbacks. Each pass reads one frame with
 * StreamFrameReader, reports the raw buffer, decodes it, then either reports a cancel for a null
 * result or delivers the packet. Any exception ends the loop: the stop reason is chosen from the
 * closed flag, the socket is closed, onStopped runs and release clears the fields. shutdown is
 * meant to be called from another thread to break a blocked read.
 */
package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;
import com.nortanex.imclient.codec.PacketDecoder;
import com.nortanex.imclient.codec.StreamFrameReader;

import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * 读线程。<br/>
 * 多层控制：关闭连接(shutdownInput、close释放资源)、中断线程(interrupt)、是否是主动的关闭(closed)
 *
 * @param <P> For Packet
 */
public abstract class ReadThread<P extends JsonBody> extends ManagedThread {
    private Socket socket;
    private PacketDecoder<P> decoder;
    private StreamFrameReader reader;
    private ReadStopReason stopReason;

    public ReadThread(Socket socket, PacketDecoder<P> decoder, StreamFrameReader reader) {
        this.socket = socket;
        this.decoder = decoder;
        this.reader = reader;
    }

    /**
     * 读线程启动时执行<br>
     * 停止时的回调见{@link #onStopped(ReadStopReason, Exception)}<br>
     */
    public abstract void onStart();

    /**
     * 接收到bytes
     *
     * @param body bytes
     */
    public abstract void onBytesRead(ByteBuffer body);

    /**
     * 接收到一个包
     *
     * @param p 包
     */
    public abstract void onPacketReceived(P p);

    /**
     * 包解码时取消执行
     */
    public abstract void onPacketCancelled();

    /**
     * 连接关闭或发生异常时执行
     *
     * @param reason 停止原因（是主动关闭还是错误关闭）
     * @param e      异常信息
     */
    public abstract void onStopped(ReadStopReason reason, Exception e);

    @Override
    public void release() {
        super.release();
        socket = null;
        decoder = null;
        reader = null;
        stopReason = null;
    }

    @Override
    public void shutdown() {
        // 设置中断标记
        interrupt();
        // An interrupt alone does not wake a blocking socket read, so input is shut down and the
        // stream closed as well; errors are ignored because the socket may already be closed or
        // released.
        try {
            // 终止接收
            socket.shutdownInput();
        } catch (Exception ignored) {
        }
        try {
            // 读取流关闭
            socket.getInputStream().close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        super.run();

        onStart();

        // The loop is left only through the catch block, so a read error, a decode error or an
        // exception from any callback stops the thread.
        while (true) {
            try {
                // 从流中读取字节
                ByteBuffer body = reader.readFrame(socket.getInputStream());
                // 回调接收字节
                onBytesRead(body);

                // 解码包
                P p = decoder.decode(body);
                if (p == null) {
                    // 解码包取消
                    onPacketCancelled();
                    // A null decode skips onPacketReceived and goes on to the next frame without
                    // stopping the thread.
                    continue;
                }

                // 接收包
                onPacketReceived(p);
            } catch (Exception e) {
                stopReason = isClosed() ? ReadStopReason.CLOSE : ReadStopReason.ERROR;
                closeSocket(socket);
                onStopped(stopReason, e);
                break;
            }
        }

        release();
    }
}
