package app.event;

import android.bluetooth.BluetoothDevice;

import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;

import java.util.List;

/**
 * Listener of BluetoothManager2: discovery and bond/A2DP changes. Every method does nothing unless
 * overridden; the results of a finished scan reach onScanFinished.
 */
public abstract class BluetoothCallback {
    public void onScanStarted() {
    }

    public void onDeviceFound(BtDeviceWrapperInfo device) {
    }

    public void onScanResults(List<BtDeviceWrapperInfo> list) {
        onScanFinished(list);
    }

    public void onScanFinished(List<BtDeviceWrapperInfo> list) {
    }

    public void onDeviceBonded(BluetoothDevice device) {
    }

    public void onA2dpConnected(BluetoothDevice device) {
    }

    public void onA2dpDisconnected(BluetoothDevice device) {
    }

    public void onDeviceUnbonded(BluetoothDevice device) {
    }
}
