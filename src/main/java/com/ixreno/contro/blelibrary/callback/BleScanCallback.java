package com.ixreno.contro.blelibrary.callback;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {

    void onScanDevice(BluetoothDevice device);

    void onScanNoSupport();

    void onAlreadyScan();
}
