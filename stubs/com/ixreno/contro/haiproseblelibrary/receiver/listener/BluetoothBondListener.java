package com.ixreno.contro.haiproseblelibrary.receiver.listener;

/**
 * REPLACEMENT (renamed BLE search library): told each bond state change (BluetoothDevice.BOND_*).
 */
public interface BluetoothBondListener {
    void onBondStateChanged(String mac, int bondState);
}
