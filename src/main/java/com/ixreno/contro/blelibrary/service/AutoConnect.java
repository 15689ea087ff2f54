/*
 * Keeps a bound BLE device reconnected: startAutoConnect checks the saved bind flag, the
 * connection state, the DFU flag and the adapter, then either connects straight to the saved MAC
 * address or falls back to a 60-second LE scan for it. Every wait is a runnable posted on one
 * Handler, and each ends by calling startAutoConnect again, so timeouts, scan expiry and adapter
 * polling form one retry loop. Two counters choose between direct connects and scans across calls,
 * and cancelAutoConnect stops the scan, clears both connect timeouts and resets the counters.
 */
package com.ixreno.contro.blelibrary.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvovan.saas.common.utils.LogUtil;
import com.ixreno.contro.blelibrary.tool.SPUtils;

public class AutoConnect {
    private static final String TAG = "AutoConnect";
    /**
     * True from startAutoScan until cancelAutoConnect; it guards stopLeScan, so cancelling with no
     * active scan only clears timeouts and counters.
     */
    private boolean isScanning;

    private BluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that first calls get,
     * and every timeout, scan expiry and poll runs on that thread.
     */
    private Handler mHandler;
    private AutoScanCallback mLeScanCallback;
    private AutoScanRunnable mAutoScanRunnable;
    private ConnectTimeoutRunnable mConnectTimeoutRunnable;
    private ConnectingTimeoutRunnable mConnectingTimeoutRunnable;
    private AutoBluetoothEnableRunnable mAutoBluetoothEnableRunnable;

    /**
     * Direct connect attempts since the last reset; up to five run before scanning takes over.
     */
    private int autoConnectNumber = 0;
    /**
     * Scan rounds run after the direct attempts ran out; reaching two sets autoConnectNumber back
     * to zero.
     */
    private int autoScanConnectNumber = 0;

    private String autoAddress;
    private boolean isDfuUpgrade;

    private static volatile AutoConnect sInstance = null;

    private AutoConnect(Context context) {
        this.mContext = context;
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.mLeScanCallback = new AutoScanCallback();
        this.mAutoScanRunnable = new AutoScanRunnable();
        this.mConnectTimeoutRunnable = new ConnectTimeoutRunnable();
        this.mConnectingTimeoutRunnable = new ConnectingTimeoutRunnable();
        this.mAutoBluetoothEnableRunnable = new AutoBluetoothEnableRunnable();
        this.mHandler = new Handler();
    }

    /**
     * Double-checked lazy singleton; the Context from the first caller is the one kept, and
     * contexts passed by later callers are ignored.
     */
    public static AutoConnect get(Context context) {
        if (sInstance == null) {
            synchronized (AutoConnect.class) {
                if (sInstance == null) {
                    sInstance = new AutoConnect(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Checks run in order: bind flag, connecting, connected, DFU, adapter, saved MAC, device name.
     * Of the early returns, only the adapter-off one schedules anything, a retry in 10 seconds.
     */
    public void startAutoConnect() {
        boolean bindDevice = (boolean) SPUtils.get(mContext, "BIND_DEVICE", false);
        if (!bindDevice) {
            LogUtil.e(TAG, "the device is unbind");
            return;
        }

        if (BleProfileManager.getInstance(mContext).getConnectState() == BluetoothGatt.STATE_CONNECTING) {
            LogUtil.e(TAG, "the ble device is connecting");
            return;
        }

        if (BleProfileManager.getInstance(mContext).getConnectState() == BluetoothGatt.STATE_CONNECTED) {
            LogUtil.e(TAG, "the ble device is connected");
            return;
        }

        if (isDfuUpgrade) {
            LogUtil.e(TAG, "the ble device is dfu");
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            LogUtil.e(TAG, "the bluetooth is not enable");
            mHandler.postDelayed(mAutoBluetoothEnableRunnable, 10000);
            return;
        }

        mHandler.removeCallbacks(mAutoBluetoothEnableRunnable);

        autoAddress = (String) SPUtils.get(mContext, "MAC", "");
        if (TextUtils.isEmpty(autoAddress)) {
            LogUtil.e(TAG, "the bluetooth mac is empty");
            return;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(autoAddress);
        if (device == null) {
            LogUtil.e(TAG, "the device is null");
            startAutoScan();
            return;
        }

        // A device the adapter reports no name for is looked up by scanning instead of connected
        // to directly.
        if (TextUtils.isEmpty(device.getName())) {
            LogUtil.e(TAG, "the device name is null");
            startAutoScan();
            return;
        }

        // Example: calls one to five connect directly, each with a 15-second timeout. Call six
        // scans and sets autoScanConnectNumber to 1. Call seven scans and reaches 2, which resets
        // autoConnectNumber, so call eight connects directly again and clears the scan count.
        if (autoConnectNumber < 5) {
            BleProfileManager.getInstance(mContext).connectDevice(device);
            mHandler.postDelayed(mConnectTimeoutRunnable, 15 * 1000);
            autoConnectNumber ++;
            autoScanConnectNumber = 0;
        } else {
            startAutoScan();
            autoScanConnectNumber ++;
            if (autoScanConnectNumber >= 2) {
                autoConnectNumber = 0;
            }
        }
    }

    public void cancelConnectTimeout() {
        if (null != mConnectTimeoutRunnable) {
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
        }
    }

    public void cancelConnectingTimeout() {
        if (null != mConnectingTimeoutRunnable) {
            mHandler.removeCallbacks(mConnectingTimeoutRunnable);
        }
    }

    public void startConnectingTimeout() {
        mHandler.postDelayed(mConnectingTimeoutRunnable, 15 * 1000);
    }

    public void cancelAutoConnect() {
        if (isScanning) {
            if (mLeScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }

            if (mAutoScanRunnable != null) {
                mHandler.removeCallbacks(mAutoScanRunnable);
            }

            isScanning = false;
        }

        if (mConnectingTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectingTimeoutRunnable);
        }

        if (mConnectTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
        }

        autoConnectNumber = 0;
        autoScanConnectNumber = 0;
    }

    private void startAutoScan() {
        if (mLeScanCallback == null) {
            mLeScanCallback = new AutoScanCallback();
        }
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        if (mAutoScanRunnable == null) {
            mAutoScanRunnable = new AutoScanRunnable();
        }
        mHandler.postDelayed(mAutoScanRunnable, 60 * 1000);
        isScanning = true;
    }

    /**
     * While set, startAutoConnect returns at once, so no reconnect starts during a firmware
     * update.
     */
    public void setDfuUpgrade(boolean dfuUpgrade) {
        isDfuUpgrade = dfuUpgrade;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * Fires 15 seconds after a connect is issued unless cancelled; it drops the attempt and
     * retries, which counts as one more direct attempt or scan round.
     */
    private class ConnectTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            LogUtil.d(this.getClass().getSimpleName(), "connect time out");
            BleProfileManager.getInstance(mContext).disconnectDevice();
            startAutoConnect();
        }
    }

    private class ConnectingTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            LogUtil.d(this.getClass().getSimpleName(), "connecting time out");
            BleProfileManager.getInstance(mContext).disconnectDevice();
            startAutoConnect();
        }
    }

    private class AutoScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                // Only the saved MAC address matches. cancelAutoConnect stops the scan, removes
                // its 60-second expiry and resets the counters before the connect and its
                // 15-second timeout start.
                if (device.getAddress().equals(autoAddress)) {
                    cancelAutoConnect();
                    BleProfileManager.getInstance(mContext).connectDevice(device);
                    mHandler.postDelayed(mConnectTimeoutRunnable, 15 * 1000);
                }
            }
        }
    }

    private class AutoScanRunnable implements Runnable {

        @Override
        public void run() {
            if (mLeScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else {
                mLeScanCallback = new AutoScanCallback();
            }
            startAutoConnect();
        }
    }

    /**
     * Polls every 10 seconds while the adapter is off, because startAutoConnect posts it again
     * each time it finds the adapter disabled.
     */
    private class AutoBluetoothEnableRunnable implements Runnable {
        @Override
        public void run() {
            startAutoConnect();
        }
    }

    /**
     * Removes every pending runnable on the shared handler, so timeouts, scan expiry and polls
     * already queued do not fire.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
