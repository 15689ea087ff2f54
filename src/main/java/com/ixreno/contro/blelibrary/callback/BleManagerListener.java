package com.ixreno.contro.blelibrary.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Connection-state and data events that BleProfileManager hands to every registered listener.
 */
public interface BleManagerListener {

    void onDeviceReady(BluetoothDevice device);

    void onConnecting(BluetoothDevice device);

    void onConnectSuccess(BluetoothDevice device);

    void onConnectFail(BluetoothDevice device);

    void onDisConnecting(BluetoothDevice device);

    void onDisConnect(BluetoothDevice device);

    void onScanDevice(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device);

    void onDeviceNoSupport(BluetoothDevice device);

    /**
     * A complete reply frame (L1 header + L2 body) assembled from the device's notifications.
     */
    void onDataWrite(byte[] data);
}
