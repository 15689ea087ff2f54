// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceImpl {
    public static String parseDeviceType(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC: return "BR/EDR";
            case BluetoothDevice.DEVICE_TYPE_LE: return "LE";
            case BluetoothDevice.DEVICE_TYPE_DUAL: return "DUAL";
            default: return "UNKNOWN";
        }
    }
}
