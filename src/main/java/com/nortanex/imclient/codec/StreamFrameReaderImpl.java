/*
 * Reads one frame from an input stream. It takes exactly 5 header bytes, then as many body bytes
 * as the header's first two bytes give as an unsigned big-endian length. Both parts are copied
 * into one buffer, which is flipped so a decoder can read it from position zero.
 */
package com.nortanex.imclient.codec;

import com.nortanex.imclient.exception.ServerSocketCloseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 封帧读取器，作用：根据头部长度，从输入流中读取body
 */
public class StreamFrameReaderImpl implements StreamFrameReader {

    /**
     * 从byte[] 解析出 length
     */
    private int parseLength(byte[] bytes) {
        int bodyLength = 0;
        if (bytes == null) return bodyLength;
        // Only a 5-byte array is parsed; anything else gives 0. For example, header bytes 0x01
        // 0x2C give 300 and 0xFF 0xFF give 65535.
        if (bytes.length == 5) {
            // 包头前2字节为 bodyLength（大端在前）
            ByteBuffer buffer = ByteBuffer.allocate(5);
            buffer.put(bytes);
            ((Buffer) buffer).flip();
            // Unsigned 16-bit length (0..65535), as the encoder writes it.
            bodyLength = buffer.getShort() & 0xFFFF;
        }
        return bodyLength;
    }

    /**
     * 从输入流，读取n个字节
     */
    private byte[] readFully(InputStream is, int n) throws IOException {
        // A count of 0 returns null rather than an empty array, so a zero-length body adds nothing
        // to the frame.
        if (is == null || n <= 0) return null;
        byte[] bytes = new byte[n];
        // 如果读取的字节数小于所期望的一样多，则返回该数；
        // 如果因为流位于文件末尾而没有可用的字节，则返回值 -1。 如果 len 为 0，则不读取任何字节并返回 0
        int count;
        int offset = 0;
        // Each read asks for the remaining n bytes at the current offset, and the loop stops when
        // a read returns exactly that remainder. With n of 5, a read of 3 leaves offset 3 and n 2;
        // a following read of 2 ends the loop.
        while ((count = is.read(bytes, offset, n)) != -1
                && (count - n != 0)) {
            offset += count;
            n -= count;
        }

        // 流有问题
        if (count == -1) {
            // Reaching the end of the stream before all bytes arrive raises
            // ServerSocketCloseException, and the bytes read so far are dropped.
            throw new ServerSocketCloseException("no more data because the end of the stream has been reached");
        }

        return bytes;
    }

    @Override
    public ByteBuffer readFrame(InputStream inputStream) throws Exception {
        if (inputStream == null) return null;

        // 读取包头 5字节
        byte[] headerBytes = readFully(inputStream, 5);
        if (headerBytes == null) return null;
        // 从包头 获取 bodyLength
        int bodyLength = parseLength(headerBytes);

        // 读取包体 n字节
        byte[] bodyBytes = readFully(inputStream, bodyLength);

        // 构建帧
        ByteBuffer buffer = ByteBuffer.allocate(bodyLength > 0 ? 5 + bodyLength : 5);
        buffer.put(headerBytes); // 包头
        if (bodyBytes != null) {
            buffer.put(bodyBytes); // 包体
        }
        ((Buffer) buffer).flip();
        return buffer;
    }
}
