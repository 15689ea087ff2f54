/*
 * Contract for turning one JsonBody packet into a ByteBuffer of bytes.
 */
package com.nortanex.imclient.codec;

import java.nio.ByteBuffer;

/**
 * packet编码器
 */
public interface PacketEncoder<P extends JsonBody> {
    ByteBuffer encode(P packet) throws Exception;
}
