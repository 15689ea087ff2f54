/*
 * Contract for turning the bytes held in a ByteBuffer into one JsonBody packet.
 */
package com.nortanex.imclient.codec;

import java.nio.ByteBuffer;

/**
 * packet解码器
 */
public interface PacketDecoder<P extends JsonBody> {
    P decode(ByteBuffer byteBuffer) throws Exception;
}
