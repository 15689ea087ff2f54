/*
 * Base for BLE profile data callbacks that gives ProfileDataCallback an empty onDataReceived, so
 * subclasses override only what they need.
 */
package com.ixreno.contro.blelibrary.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * description ï¼š receive data
 */
public abstract class BleReceiveDataCallback implements ProfileDataCallback, BleReceiveCallback {
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {

    }
}
