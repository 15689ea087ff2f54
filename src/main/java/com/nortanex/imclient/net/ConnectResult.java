package com.nortanex.imclient.net;

/**
 * 连接结果
 */
public enum ConnectResult {
    // 连接成功
    SUCCESS,
    // 用户主动关闭
    CLOSE,
    // 其他异常关闭
    ERROR,
}
