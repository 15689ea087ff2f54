package com.ixreno.contro.haiproseblelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixreno.contro.haiproseblelibrary.receiver.listener.BluetoothBondListener;
import com.ixreno.contro.haiproseblelibrary.search.SearchRequest;
import com.ixreno.contro.haiproseblelibrary.search.SearchResult;
import com.ixreno.contro.haiproseblelibrary.search.response.SearchResponse;

import java.util.List;

/**
 * REPLACEMENT (the renamed BLE search library is not served): runs a SearchRequest's LE scan
 * tasks one after another on the platform scanner and reports each advertisement; tells bond
 * changes to a BluetoothBondListener. Clearing the request's task list cancels its search.
 */
public class BluetoothClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchRequest mRequest;
    private SearchResponse mResponse;
    private int mNextTask;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mResponse != null) {
                byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
                mResponse.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(), record));
            }
        }
    };

    private final Runnable mTaskEnd = new Runnable() {
        @Override
        public void run() {
            stopScanner();
            if (mRequest != null && mRequest.getTasks().isEmpty()) {
                stopSearch();
            } else {
                nextTask();
            }
        }
    };

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        mRequest = request;
        mResponse = response;
        mNextTask = 0;
        response.onSearchStarted();
        nextTask();
    }

    public void stopSearch() {
        if (mRequest == null) {
            return;
        }
        mHandler.removeCallbacks(mTaskEnd);
        stopScanner();
        SearchResponse response = mResponse;
        mRequest = null;
        mResponse = null;
        response.onSearchCanceled();
    }

    public void registerBluetoothBondListener(final BluetoothBondListener listener) {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    listener.onBondStateChanged(device.getAddress(),
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    private void nextTask() {
        List<SearchRequest.SearchTask> tasks = mRequest.getTasks();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (mNextTask >= tasks.size() || mScanner == null) {
            SearchResponse response = mResponse;
            mRequest = null;
            mResponse = null;
            mScanner = null;
            response.onSearchStopped();
            return;
        }
        SearchRequest.SearchTask task = tasks.get(mNextTask++);
        mScanner.startScan(mScanCallback);
        mHandler.postDelayed(mTaskEnd, task.getDuration());
    }

    private void stopScanner() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }
}
