/*
 * Pairs an Android BluetoothDevice with its signal-strength reading, so a scan result can be
 * passed around as one object.
 */
package com.example.QWZNlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDevice_Rssi {
    BluetoothDevice bluetoothDevice;
    /**
     * Boxed Short, so it stays null until setRssi is called.
     */
    Short rssi;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public Short getRssi() {
        return rssi;
    }

    public void setRssi(Short rssi) {
        this.rssi = rssi;
    }
}
