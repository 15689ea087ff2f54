// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the two scanners: paired devices, classic discovery, the filters of ScannerParams,
 * the scan period, and the state reported to the ScannerCallback (2 scanning, 0 idle).
 */
@SuppressLint("MissingPermission")
public abstract class BaseScannerPresenter {
    protected final Context mContext;
    protected ScannerParams mScannerParams;
    protected final ScannerCallback mCallback;
    protected final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean scanning;
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -1000);
                if (device != null) found(device, device.getName(), rssi, null);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()) && scanning && classicOnly()) {
                stopScan();
            }
        }
    };

    private final Runnable stopRunnable = this::stopScan;

    protected BaseScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        mContext = context;
        mScannerParams = params != null ? params : new ScannerParams();
        mCallback = callback;
    }

    public boolean isBluetoothSupported() { return mAdapter != null; }
    public boolean isBluetoothEnabled() { return mAdapter != null && mAdapter.isEnabled(); }
    public boolean isScanning() { return scanning; }
    public ScannerParams getScannerParams() { return mScannerParams; }
    public void setScannerParams(ScannerParams params) { if (params != null) mScannerParams = params; }
    public int getScanMode() { return mScannerParams.getScanMode(); }
    public void setScanMode(int mode) { mScannerParams.setScanMode(mode); }

    protected boolean classicOnly() { return false; }

    public List<ExtendedBluetoothDevice> getPairedDevices() {
        List<ExtendedBluetoothDevice> list = new ArrayList<>();
        if (!isBluetoothEnabled()) return list;
        for (BluetoothDevice d : mAdapter.getBondedDevices()) {
            if (matches(d, d.getName(), -1000, null)) list.add(new ExtendedBluetoothDevice(d, d.getName(), -1000, true, false));
        }
        return list;
    }

    public boolean scanDevice(boolean enable) {
        if (enable) return startScan();
        stopScan();
        return true;
    }

    public boolean startScan() {
        if (!isBluetoothEnabled()) return false;
        if (scanning) return true;
        scanning = true;
        if (!receiverRegistered) {
            IntentFilter f = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            f.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(receiver, f);
            receiverRegistered = true;
        }
        int mode = mScannerParams.getScanMode();
        if (mode != 17 && mode != 18) mAdapter.startDiscovery();
        startLeScan();
        mCallback.onScanStateChanged(2);
        mHandler.postDelayed(stopRunnable, mScannerParams.getScanPeriod());
        return true;
    }

    public void stopScan() {
        mHandler.removeCallbacks(stopRunnable);
        if (!scanning) return;
        scanning = false;
        if (mAdapter != null && mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
        stopLeScan();
        mCallback.onScanStateChanged(0);
    }

    protected void startLeScan() {}

    protected void stopLeScan() {}

    public void onDestroy() {
        stopScan();
        if (receiverRegistered) {
            try { mContext.unregisterReceiver(receiver); } catch (Exception ignored) {}
            receiverRegistered = false;
        }
    }

    protected boolean matches(BluetoothDevice device, String name, int rssi, SpecScanRecord record) {
        ScannerParams p = mScannerParams;
        if (p.getAddressFilter() != null && !p.getAddressFilter().isEmpty() && !p.getAddressFilter().equalsIgnoreCase(device.getAddress())) return false;
        if (p.getNameFilter() != null && !p.getNameFilter().isEmpty() && (name == null || !name.contains(p.getNameFilter()))) return false;
        if (!p.isNameNullable() && (name == null || name.isEmpty())) return false;
        if (rssi != -1000 && rssi < p.getRssiFilter()) return false;
        for (CompatScanFilter f : p.getScanFilters()) {
            if (f.deviceAddress != null && !f.deviceAddress.equalsIgnoreCase(device.getAddress())) return false;
            if (f.deviceName != null && !f.deviceName.equals(name)) return false;
            if (f.serviceUuid != null && record != null && !record.getServiceUuids().contains(f.serviceUuid)) return false;
        }
        return true;
    }

    protected void found(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        if (!scanning) return;
        SpecScanRecord record = SpecScanRecord.parseFromBytes(scanRecord);
        if (name == null && record != null) name = record.getDeviceName();
        if (!matches(device, name, rssi, record)) return;
        ExtendedBluetoothDevice d = new ExtendedBluetoothDevice(device, name, rssi,
                device.getBondState() == BluetoothDevice.BOND_BONDED, false);
        d.scanRecord = scanRecord;
        mCallback.onNewDevice(d);
    }
}
