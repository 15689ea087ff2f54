/*
 * Runs a BLE scan, keeps only advertisements whose first record matches one manufacturer and
 * product code, and feeds those devices with their RSSI and pair-mode byte into a BTDeviceList. It
 * also listens for adapter, bond and A2DP broadcasts and passes them to the same list. init sets
 * everything up in a fixed order, and scanning starts only when BTPermission reports the Normal
 * state. Scanning restarts after a permission grant or when the adapter turns on. Adapter on and
 * off changes are also posted to the activity's MsgHandler.
 */
package com.garlevel.bt;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

import java.util.List;
import java.util.Locale;

public class BTDiscover implements BTIF {
    String TAG = getClass().getSimpleName();
    BluetoothAdapter mBTAdapter;
    public BTDeviceList mDeviceList;
    public BTPermission mBTPermission;
    LEScanCallback mLEScanCallback;
    MainActivity mContext;
    MsgHandler mHandler;
    /**
     * Decodes fixed byte offsets at the start of a raw scan record. If the length byte is below
     * 0x14, every field stays 0.
     */
    class AdvStruct {
        final  int ADV_Len          = 0;
        final  int ADV_Type         = 1;
        final  int ADV_Manufacturer = 2;
        final  int ADV_PairMode     = 6;
        final  int ADV_Product      = 7;
        public int Len;
        public int Type;
        public int Manufacturer;
        public int Product;
        public int PairMode;
        public AdvStruct(byte[] data) {
            if (data != null && data.length > 0) {
                // A short record returns here with Type, Manufacturer, PairMode and Product all 0,
                // so the Type == -1 check in advPasrser rejects it.
                Len = data[ADV_Len];
                if (Len < 0x14) {
                    return;
                }
                Type = data[ADV_Type];
                // Little-endian: the byte at offset 2 is the low byte and the byte at offset 3 is
                // the high byte.
                Manufacturer = (data[ADV_Manufacturer + 0] << 0) |
                               (data[ADV_Manufacturer + 1] << 8);
                PairMode = data[ADV_PairMode];
                // Also little-endian, from offsets 7 and 8. For example, 0x12 at offset 7 and 0x20
                // at offset 8 give 0x2012.
                Product = (data[ADV_Product + 1] << 8) |
                          (data[ADV_Product + 0] << 0);
            }
        }
    }
    /**
     * mContext and mHandler are set only for a MainActivity. init runs at once, so building the
     * object already registers the receiver and starts scanning.
     */
    public BTDiscover(Context context) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
        init();
    }
    /**
     * Undoes what init set up: stops the scan, removes the receiver, then finalizes the device
     * list.
     */
    @Override
    public void finalize() {
        stopLeScan();
        unregisterBoradcastReceiver();
        if (mDeviceList != null) {
            mDeviceList.finalize();
        }
    }
    /**
     * The order matters. startLeScan needs both mBTPermission and mLEScanCallback to exist, and
     * updateDeviceListBonded needs mDeviceList.
     */
    void init() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBTPermission = new BTPermission(mContext, this);
        mDeviceList = new BTDeviceList(mContext, this);
        mLEScanCallback = new LEScanCallback();
        updateDeviceListBonded();
        registerBoradcastReceiver();
        startLeScan();
    }
    void unregisterBoradcastReceiver() {
        mContext.unregisterReceiver(stateChangeReceiver);
    }
    void registerBoradcastReceiver() {
        mContext.registerReceiver(stateChangeReceiver, makeFilter());
    }
    /**
     * Every action added here has a matching case in stateChangeReceiver.
     */
    IntentFilter makeFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        return filter;
    }
    BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Adapter-level actions carry no device extra, so device can be null. Only the
            // device-based cases below use it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra gives 0, which matches none of the adapter STATE_ constants, so
                // onBtEnableChanged sends no message. The bonded list is refreshed whatever the
                // state.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                onBtEnableChanged(state);
                updateDeviceListBonded();
                break;
            // Classic discovery results are only logged. Devices reach mDeviceList only through
            // the LE scan path.
            case BluetoothDevice.ACTION_FOUND:
                Log.i(TAG, String.format(Locale.US, "BR/EDR Found %s(%s)",
                    BTUtils.getDeviceName(device), device.getAddress()));
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                Log.i(TAG, String.format(Locale.US, "Bond state=%d changed, %s(%s)",
                    BTUtils.getDeviceBondState(device), BTUtils.getDeviceName(device), device.getAddress()));
                onBondStateChanged(device);
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                Log.i(TAG, "BR/EDR discovery started");
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                Log.i(TAG, "BR/EDR discovery finished");
                break;
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                Log.i(TAG, String.format(Locale.US, "A2dp connection changed %s(%s)",
                    BTUtils.getDeviceName(device), device.getAddress()));
                onA2dpStateChanged(device);
                break;
            }
        }
    };
    /**
     * On a grant the scan is stopped before it is restarted, so the same callback is never started
     * while it is already running. The bonded list is refreshed whether or not the grant
     * succeeded.
     */
    @Override
    public void onRequestPermissionResult(boolean result) {
        if (result) {
            stopLeScan();
            startLeScan();
        }
        updateDeviceListBonded();
    }
    @Override
    public void onA2dpServiceConnected(boolean connected) {
        mDeviceList.onA2dpServiceConnected(connected);
    }
    void onLeDiscovered(BluetoothDevice device, int rssi, int pairMode) {
        mDeviceList.onDiscovered(device, rssi, pairMode);
    }
    void onBondStateChanged(BluetoothDevice device) {
        mDeviceList.onBondStateChanged(device);
    }
    void onA2dpStateChanged(BluetoothDevice device) {
        mDeviceList.onA2dpStateChanged(device);
    }
    void updateDeviceListBonded() {
        mDeviceList.updateDeviceListBonded();
    }
    /**
     * Only STATE_OFF and STATE_ON reach the handler, as a message with what 0 and arg1 set to the
     * state. Transitional and unknown states are only logged.
     */
    void onBtEnableChanged(int state) {
        boolean callback = true;
        switch (state) {
        case BluetoothAdapter.STATE_OFF:
            Log.i(TAG, "STATE_OFF");
            stopLeScan();
            break;
        case BluetoothAdapter.STATE_ON:
            Log.i(TAG, "STATE_ON");
            startLeScan();
            break;
        case BluetoothAdapter.STATE_TURNING_OFF:
            callback = false;
            Log.i(TAG, "STATE_TURNING_OFF");
            break;
        case BluetoothAdapter.STATE_TURNING_ON:
            callback = false;
            Log.i(TAG, "STATE_TURNING_ON");
            break;
        default:
            callback = false;
            break;
        }
        if (callback) {
            // notify the handler of the new adapter on/off state
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = state;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Builds one log line with the address, RSSI, name and a hex dump of the raw advertisement
     * bytes.
     */
    void logAdv(ScanResult result) {
        String log;
        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();
        byte[] advBytes = result.getScanRecord().getBytes();
        log = String.format(Locale.US, "%s RSSI: %-3d Name: %-10s ",
                device.getAddress(), rssi, BTUtils.getDeviceName(device));
        if (advBytes != null) {
            log += String.format(Locale.US, "Adv len: %d data:", advBytes.length);
            for (int i = 0; advBytes != null && i < advBytes.length; i++) {
                // A negative byte prints as its unsigned value, so -1 appears as ff.
                log += String.format(" %02x", advBytes[i]);
            }
        }
        Log.i(TAG, log);
    }
    /**
     * Passes a scan result to onLeDiscovered only when Type is -1, Manufacturer is 0x4C and
     * Product is 0x2012. Results with no device or an empty record are dropped.
     */
    void advPasrser(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();
        byte[] advBytes = result.getScanRecord().getBytes();
        if (device != null && advBytes != null && advBytes.length > 0) {
            AdvStruct adv = new AdvStruct(advBytes);
            // Type is stored from a signed byte, so -1 here is the raw byte 0xFF.
            if (adv.Type == -1 && adv.Manufacturer == 0x4C && adv.Product == 0x2012) {
                onLeDiscovered(device, rssi, adv.PairMode);
            }
        }
    }
    /**
     * Does nothing when there is no adapter or no scanner, or when getBTAttribute is anything
     * other than Normal. A SecurityException is swallowed, so scanning simply stays off.
     */
    void startLeScan() {
        BluetoothLeScanner scanner = mBTAdapter != null ? mBTAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        try {
            if (mBTAdapter != null && mBTPermission.getBTAttribute() == BTPermission.BTAttr.Normal) {
                Log.i(TAG, "Start LE Scan");
                scanner.startScan(mLEScanCallback);
            }
        } catch (SecurityException ignore) {}
    }
    /**
     * Unlike startLeScan there is no permission check here; a SecurityException is swallowed in
     * the same way.
     */
    void stopLeScan() {
        BluetoothLeScanner scanner = mBTAdapter != null ? mBTAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(mLEScanCallback);
            Log.i(TAG, "Stop LE Scan");
        } catch (SecurityException ignore) {}
    }
    /**
     * Single and batch results both go through advPasrser. Scan failures are only logged and the
     * scan is not retried.
     */
    class LEScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            advPasrser(result);
        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Log.i(TAG, "onBatchScanResults");
            for (ScanResult result : results) {
                advPasrser(result);
            }
        }
        @Override
        public void onScanFailed(int errorCode) {
            Log.i(TAG, String.format("onScanFailed, errCode=%d", errorCode));
        }
    }
}
