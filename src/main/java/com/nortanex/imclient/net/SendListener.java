package com.nortanex.imclient.net;

import com.nortanex.imclient.codec.JsonBody;

/**
 * For each packet, Start is followed by Cancel or End, unless the thread stops first.
 */
public interface SendListener<P extends JsonBody> {
    // 启动时
    void onStart();

    // 单个包的发送流程：包编码成字节 -> 发送字节
    // 编码成字节前
    void onSendPacketStart(P p);

    // 编码字节时取消
    void onSendPacketCancel(P p);

    // 发送字节后
    void onSendPacketEnd(P p);

    // 用户主动关闭
    void onClosed();

    // 其他异常关闭
    void onError(Exception e);
}
