/*
 * Decodes one frame from a ByteBuffer into a TioPacket. The frame is a 5-byte header (unsigned
 * 16-bit body length, 16-bit command, gzip flag byte) followed by the body. The body is gunzipped
 * when the flag is 1, read as UTF-8 text, and parsed by the client's JSON engine into the class
 * that the subclass's getBodyClass returns for the command.
 */
package com.nortanex.imclient.codec;

import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.packet.TioPacket;
import com.nortanex.imclient.utils.ByteUtils;
import com.nortanex.imclient.utils.GzipUtils;

import java.nio.ByteBuffer;

/**
 * 负责解析TCP数据包
 */
public abstract class BasePacketDecoder implements PacketDecoder<TioPacket> {
    public abstract Class getBodyClass(short command);

    @Override
    public TioPacket decode(ByteBuffer byteBuffer) throws Exception {
        if (byteBuffer == null) return null;
        // Only bytes between position and limit count, so the buffer must already be flipped for
        // reading; null is returned unless the whole header and body are present.
        int maxLength = byteBuffer.limit() - byteBuffer.position();
        // 包头 5字节
        if (maxLength < 5) return null;
        // bodyLength
        // read unsigned (0..65535), the same as the encoder writes it
        int bodyLength = byteBuffer.getShort() & 0xFFFF;
        // A zero length is treated as header only, with no body bytes read.
        if (maxLength < (bodyLength > 0 ? (bodyLength + 5) : 5))
            return null;
        // command
        short command = byteBuffer.getShort();
        // gzip
        byte gzip = byteBuffer.get();
        // body
        byte[] body = null;
        if (bodyLength > 0) {
            body = new byte[bodyLength];
            byteBuffer.get(body);
        }
        // gzip 解压缩
        if (gzip == (byte) 1) {
            body = GzipUtils.unCompress(body);
        }
        // bodyJson
        String bodyJson = ByteUtils.bytes2String(body, "utf-8");
        // bodyObject
        Class bodyClass = getBodyClass(command);
        Object bodyObject = TioIMClient.getInstance().getJsonEngine().string2Object(bodyJson, bodyClass);

        // 构建 TioPacket
        TioPacket tioPacket = new TioPacket();
        tioPacket.setCommand(command);
        tioPacket.setGzip(gzip);
        if (bodyObject != null) {
            tioPacket.setBody(bodyObject);
        }
        tioPacket.setBodyJson(bodyJson);
        // The cast keeps the low 16 bits, so a body length of 40000 is stored as -25536.
        tioPacket.setBodyLength((short) bodyLength);
        return tioPacket;
    }
}
