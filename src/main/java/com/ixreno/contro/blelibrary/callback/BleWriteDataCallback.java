/*
 * Base for write callbacks that gives empty onDataReceived and onDataSent bodies, so a subclass
 * reacts to sent or received data by overriding only the one it needs.
 */
package com.ixreno.contro.blelibrary.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * description ï¼š write data callback
 */
public abstract class BleWriteDataCallback implements  ProfileDataCallback, BleWriteCallback, DataSentCallback {
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {

    }

    @Override
    public void onDataSent(BluetoothDevice device, Data data) {

    }

}
