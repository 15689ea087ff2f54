// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.bbpro.model.DeviceInfo;

/**
 * Link callbacks. States: 257 idle, 258/260 disconnected, 263 syncing, 264 connected and data ready.
 * onConnectionStateChanged gets the old and new profile state: 512 connected, 0 disconnected.
 */
public abstract class BumblebeeCallback {
    public void onStateChanged(int state) {}
    public void onConnectionStateChanged(BluetoothDevice device, int oldState, int newState) {}
    public void onDeviceInfoChanged(DeviceInfo deviceInfo, int indicator) {}
    public void onEventReported(int eventId, byte[] data) {}
    public void onServiceConnectionStateChanged(boolean available) {}
    public void onAckReceived(int commandId, byte status) {}
}
