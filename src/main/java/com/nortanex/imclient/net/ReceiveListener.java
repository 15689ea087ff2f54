package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;

import java.nio.ByteBuffer;

/**
 * For each frame, Begin is followed by exactly one of Cancel or End, unless the thread stops
 * first.
 */
public interface ReceiveListener<P extends JsonBody> {
    // 启动时
    void onStart();

    // 单个包的接收流程：读取字节 -> 解码成包 -> 接收包
    // 读取字节后、解码前
    void onReceivePacketBegin(ByteBuffer body);

    // 解码结果为空时取消
    void onReceivePacketCancel();

    // 接收包成功
    void onReceivePacketEnd(P p);

    // 用户主动关闭
    void onClosed();

    // 其他异常关闭
    void onError(Exception e);
}
