package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;

/**
 * Implemented by WriteThread, which queues the packet for its sending loop.
 */
public interface PacketSink<P extends JsonBody> {
    /**
     * 入队
     *
     * @param p 包
     */
    void enqueue(P p);

}
