package com.ixreno.contro.haiproseblelibrary.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

/**
 * REPLACEMENT (renamed BLE search library): one advertisement seen by a search.
 */
public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;
    private String mName;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The name set here, else the device's; "NULL" when neither has one. */
    public String getName() {
        String name = mName != null ? mName : device.getName();
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
