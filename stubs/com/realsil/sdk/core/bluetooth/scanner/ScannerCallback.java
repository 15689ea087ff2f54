// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

public abstract class ScannerCallback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DISCOVERY_STARTED = 2;

    public void onNewDevice(ExtendedBluetoothDevice device) {}
    public void onScanStateChanged(int state) {}
    public void onAutoScanTrigger() {}
}
