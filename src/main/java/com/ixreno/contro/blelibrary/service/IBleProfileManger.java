package com.ixreno.contro.blelibrary.service;

import android.bluetooth.BluetoothDevice;

import com.ixreno.contro.blelibrary.callback.BleManagerListener;
import com.ixreno.contro.blelibrary.callback.BleScanCallback;

/**
 * The public calls of the library's BLE manager.
 */
public interface IBleProfileManger {

    void init();

    void registerListener(BleManagerListener listener);

    void unregisterListener(BleManagerListener listener);

    BleSend getSendCommand();

    int getConnectState();

    void setDeviceType(int type);

    int getDeviceType();

    BluetoothDevice getConnectDevice();

    void clearSendData();

    int getMtuSize();

    void startScanDevice(BleScanCallback callback);

    void stopScanDevice();

    void connectDevice(BluetoothDevice device);

    void disconnectDevice();

    void sendDataToDevice(byte[] arr);
}
