/*
 * Long-running service that keeps the BLE link alive. On create it registers for adapter-state,
 * time and screen broadcasts, goes foreground on Android O and later, subscribes to
 * BleProfileManager events and starts AutoConnect. Connection events steer AutoConnect's timers:
 * connecting replaces the connect timeout with the connecting timeout, a ready device ends
 * auto-connect, and a failure or disconnect clears both timeouts and retries after two seconds.
 * Adapter changes follow the same pattern, disconnecting while Bluetooth turns off and retrying
 * two seconds after it is off or on.
 */
package com.ixreno.contro.blelibrary.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.ixreno.contro.blelibrary.R;
import com.ixreno.contro.blelibrary.callback.BleManagerListener;
import com.syvovan.saas.common.utils.LogUtil;

public class BleLiteService extends Service implements BleManagerListener {
    private static final String TAG = "BleLiteService";
    private static final String CHANNEL_ID_STRING = "LookFitService_Channel";

    private Context mContext;

    private LocalBroadcastReceiver mLocalBroadcastReceiver;

    private AlertDialog mFindPhoneDialog;
    /**
     * Runs the two-second delayed retries; cleared in onDestroy so none restart auto-connect after
     * the service stops.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        initBroadcast();

        initNotification();

        initBluetooth();

        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");
        // Sticky, so the system recreates the service after killing it, which runs onCreate and
        // starts auto-connect again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification started in initNotification, which only happens
            // on O and later.
            stopForeground(true);
        }
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");

        // Stops connection events, then drops pending AutoConnect timers and this service's own
        // retries.
        BleProfileManager.getInstance(mContext).unregisterListener(this);
        AutoConnect.get(mContext).onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mLocalBroadcastReceiver != null) {
            unregisterReceiver(mLocalBroadcastReceiver);
        }
    }

    private void initBroadcast() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mLocalBroadcastReceiver, intentFilter);
    }

    private void initNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below O no channel is made and the service is not put in the foreground; low importance
        // keeps the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name2), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            startForeground(2323, new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).setSmallIcon(android.R.drawable.stat_sys_data_bluetooth).build());
        }
    }

    private void initBluetooth() {
        BleProfileManager.getInstance(mContext).registerListener(this);
        // The listener is registered before auto-connect starts, so events from the first connect
        // are delivered here.
        AutoConnect.get(mContext).startAutoConnect();
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as STATE_OFF.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    // Off: pending timeouts are dropped and a retry is posted; startAutoConnect
                    // then polls every 10 seconds until the adapter is enabled.
                    case BluetoothAdapter.STATE_OFF:
                        AutoConnect.get(mContext).cancelConnectTimeout();
                        AutoConnect.get(mContext).cancelConnectingTimeout();
                        mHandler.postDelayed(() -> AutoConnect.get(mContext).startAutoConnect(), 2000);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        mHandler.postDelayed(() -> AutoConnect.get(mContext).startAutoConnect(), 2000);
                        break;
                    // Turning off: the link is closed before the adapter goes down.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        BleProfileManager.getInstance(mContext).disconnectDevice();
                        break;
                }
            }  else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                BleProfileManager.getInstance(mContext).getConnectState();
            }
        }
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        LogUtil.i(this.getClass().getSimpleName(), "onDeviceReady = " + device.getName() + " : " + device.getAddress());
        // The device is ready, so the scan, both timeouts and the attempt counters are cleared.
        AutoConnect.get(mContext).cancelAutoConnect();
    }

    @Override
    public void onConnecting(BluetoothDevice device) {
        LogUtil.i(this.getClass().getSimpleName(), "onConnecting = " + device.getName() + " : " + device.getAddress());
        AutoConnect.get(mContext).cancelConnectTimeout();
        // The link reached connecting, so the 15-second connect timeout is swapped for a fresh
        // 15-second connecting timeout.
        AutoConnect.get(mContext).startConnectingTimeout();
    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {
    }

    @Override
    public void onConnectFail(BluetoothDevice device) {
        LogUtil.i(this.getClass().getSimpleName(), "onConnectFail = " + device.getName() + " : " + device.getAddress());
        AutoConnect.get(mContext).cancelConnectTimeout();
        AutoConnect.get(mContext).cancelConnectingTimeout();
        // Retries after two seconds; counters are not reset here, so each retry counts toward the
        // five direct attempts before scanning.
        mHandler.postDelayed(() -> AutoConnect.get(mContext).startAutoConnect(), 2000);
    }

    @Override
    public void onDisConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDisConnect(BluetoothDevice device) {
        LogUtil.i(this.getClass().getSimpleName(), "onDisConnect = " + device.getName() + " : " + device.getAddress());
        AutoConnect.get(mContext).cancelConnectTimeout();
        AutoConnect.get(mContext).cancelConnectingTimeout();
        mHandler.postDelayed(() -> AutoConnect.get(mContext).startAutoConnect(), 2000);
    }

    @Override
    public void onScanDevice(BluetoothDevice device) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device) {
    }

    @Override
    public void onDeviceNoSupport(BluetoothDevice device) {
    }

    @Override
    public void onDataWrite(byte[] data) {
        // the first 8 bytes are extended info, the payload follows
        if (data == null || data.length < 8 + 3) {
            return;
        }
        // The length check guarantees at least 3 payload bytes here, so indexes 0 and 2 are in
        // range; an 11-byte message gives a 3-byte payload.
        byte[] dataValue = new byte[data.length - 8];
        System.arraycopy(data, 8, dataValue, 0, dataValue.length);

        byte data1 = dataValue[0];
        byte data3 = dataValue[2];
        byte data4 = 0;
        byte data5 = 0;
        // Example: a 13-byte message leaves 5 payload bytes, so data4 and data5 are read; shorter
        // payloads keep them 0.
        if (dataValue.length >= 5) {
            data4 = dataValue[3];
            data5 = dataValue[4];
        }

    }
}
