// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/** A found device with what the scan knew of it; rssi -1000 means unknown. */
public class ExtendedBluetoothDevice {
    public BluetoothDevice device;
    public String name;
    public int rssi;
    public boolean isBonded;
    public boolean isConnected;
    public byte[] scanRecord;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean bonded, boolean connected) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = bonded;
        this.isConnected = connected;
    }

    public BluetoothDevice getDevice() { return device; }
    public String getName() { return name; }
    public int getRssi() { return rssi; }
    public boolean isBonded() { return isBonded; }
    public byte[] getScanRecord() { return scanRecord; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtendedBluetoothDevice && device != null
                && device.equals(((ExtendedBluetoothDevice) o).device);
    }

    @Override
    public int hashCode() {
        return device == null ? 0 : device.hashCode();
    }
}
