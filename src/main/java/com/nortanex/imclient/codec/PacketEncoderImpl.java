package com.nortanex.imclient.codec;

import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.packet.TioPacket;
import com.nortanex.imclient.utils.ByteUtils;
import com.nortanex.imclient.utils.GzipUtils;

import java.nio.ByteBuffer;

/**
 * 负责封装数据包发送到服务端
 */
public class PacketEncoderImpl implements PacketEncoder<TioPacket> {
    @Override
    public ByteBuffer encode(TioPacket packet) throws Exception {
        // Also writes bodyJson, bodyLength and gzip back onto the packet passed in.
        if (packet == null) return null;
        // command
        short command = packet.getCommand();
        // bodyObject
        Object bodyObject = packet.getBody();
        // bodyJson
        String bodyJson = TioIMClient.getInstance().getJsonEngine().object2String(bodyObject);
        // body
        byte[] body = ByteUtils.string2Bytes(bodyJson, "utf-8");
        // bodyLength (decided on the whole int length; a short cast wraps above 32767)
        int bodyLength = body != null ? body.length : 0;
        // gzip
        byte gzip = bodyLength >= 500 ? (byte) 1 : (byte) 0;
        // gzip 压缩
        if (gzip == (byte) 1) {
            body = GzipUtils.compress(body);
        }
        // Length is taken again after compression: a 600-byte JSON compressed to 200 bytes gives a
        // 205-byte frame with gzip 1.
        bodyLength = body != null ? body.length : 0;
        // The header holds the length as an unsigned 16-bit number: a longer body cannot be framed,
        // so the packet is cancelled (null) rather than sent with a wrong length.
        if (bodyLength > 0xFFFF) return null;

        packet.setBodyJson(bodyJson);
        packet.setBodyLength((short) bodyLength);
        packet.setGzip(gzip);

        // 构建body，包头 5字节
        ByteBuffer buffer = ByteBuffer.allocate(5 + bodyLength);
        // 写入bodyLength：写入2字节是一个short类型的数字
        buffer.putShort((short) bodyLength);
        // 写入command：写入2字节是一个short类型的数字
        buffer.putShort(command);
        // 写入gzip：写入1字节，true则以GZip方式传输消息体，否则不以GZip方式传输消息体
        buffer.put(gzip);
        // 写入body：写入 body字节数组 到 ByteBuffer
        if (body != null) {
            buffer.put(body);
        }
        // Returned unflipped, with position at the end of the buffer.
        return buffer;
    }
}
