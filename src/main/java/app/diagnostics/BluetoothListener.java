/*
 * Callbacks a Bluetooth listener implements; BluetoothEventDispatcher forwards scan, device, data,
 * connection and error events to them, but not onProgress or onScanStop.
 */
package app.diagnostics;

import android.bluetooth.BluetoothDevice;

public interface BluetoothListener {
    void onScanStart();

    void onProgress(int progress, int total);

    void onDeviceFound(BluetoothDevice device);

    void onDataReceived(byte[] data);

    void onScanStop();

    void onDeviceLost(BluetoothDevice device);

    void onDataSent(byte[] data);

    void onConnected();

    void onDisconnected();

    void onError();
}
