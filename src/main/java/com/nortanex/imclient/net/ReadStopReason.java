package com.nortanex.imclient.net;

/**
 * CLOSE means closed was set when reading failed; ERROR covers every other failure.
 */
public enum ReadStopReason {
    // 关闭
    CLOSE,
    // 异常关闭
    ERROR,
}
