/*
 * Tells onStopped whether the write loop ended by request or error.
 */
package com.nortanex.imclient.net;

public enum WriteStopReason {
    CLOSE,
    ERROR,
}
