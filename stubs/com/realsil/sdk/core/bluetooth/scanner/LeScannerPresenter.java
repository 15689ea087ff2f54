// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

/** Scans over LE (BluetoothLeScanner) and, in the dual and classic modes, classic discovery. */
@SuppressLint("MissingPermission")
public class LeScannerPresenter extends BaseScannerPresenter {
    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result.getDevice(), result.getDevice().getName(), result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
        }
    };

    public LeScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected void startLeScan() {
        int mode = mScannerParams.getScanMode();
        if (mode == 32 || mode == 33) return;
        BluetoothLeScanner s = mAdapter.getBluetoothLeScanner();
        if (s != null) s.startScan(leCallback);
    }

    @Override
    protected void stopLeScan() {
        BluetoothLeScanner s = mAdapter.getBluetoothLeScanner();
        if (s != null && mAdapter.isEnabled()) s.stopScan(leCallback);
    }
}
