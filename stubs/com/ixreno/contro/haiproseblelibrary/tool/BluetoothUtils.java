package com.ixreno.contro.haiproseblelibrary.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * REPLACEMENT (renamed BLE search library): bond and link questions about a remote address, and
 * the app-wide "overlay card is showing" flag.
 */
public class BluetoothUtils {
    public static boolean isshow;

    public static boolean isBondedDevices(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (mac.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceConnected(String mac) {
        return isBondedDevices(mac) && BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase()).isConnected();
    }

    public static boolean removeBondedDevices(String mac) {
        return isBondedDevices(mac) && BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase()).removeBond();
    }

    /** This phone's Bluetooth address as upper-case hex without separators. */
    public static String getMacAddr() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = adapter == null ? null : adapter.getAddress();
        return address == null ? "" : address.replace(":", "").toUpperCase();
    }
}
