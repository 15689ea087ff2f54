/*
 * Bound for the packets handled by PacketDecoder and PacketEncoder; getJson gives JSON text.
 */
package com.nortanex.imclient.codec;

/**
 * Json业务对象标记
 */
public interface JsonBody {

    String getJson();
}
