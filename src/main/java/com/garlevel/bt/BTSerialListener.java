/*
 * Callbacks a serial socket invokes from its worker thread for connection, data and errors.
 */
package com.garlevel.bt;

public interface BTSerialListener {
    void onSerialConnected();
    void onSerialConnectError(Exception e);
    void onSerialRead(byte[] rawData);
    void onSerialIoError(Exception e);
}
