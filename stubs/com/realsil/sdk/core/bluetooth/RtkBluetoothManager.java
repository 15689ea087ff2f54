// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

@SuppressLint("MissingPermission")
public class RtkBluetoothManager {
    private static final RtkBluetoothManager INSTANCE = new RtkBluetoothManager();

    public static RtkBluetoothManager getInstance() {
        return INSTANCE;
    }

    /** Removes the bond of every paired device (hidden BluetoothDevice.removeBond). */
    public void unBondAllDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        for (BluetoothDevice d : adapter.getBondedDevices()) {
            try {
                d.getClass().getMethod("removeBond").invoke(d);
            } catch (Exception ignored) {
            }
        }
    }
}
