/*
 * Runs a single shared BLE link on top of the Nordic BleManager. It scans for devices, connects to
 * one, and checks that the RX service has its TX and RX characteristics. Connection events and
 * incoming data go out to the registered listeners. Outgoing arrays enter the SendCommand queue
 * through sendDataToDevice. The main-thread mProfileHandler writes arrays it gets with message 1
 * to the RX characteristic, passes message 2 arrays to the listeners, and arms the resend runnable
 * on message 5. A finished write or an accepted reply stops that runnable, and a disconnect or
 * failed connect cancels both queues and the runnable.
 */
package com.ixreno.contro.blelibrary.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import com.ixreno.contro.blelibrary.callback.BleManagerCallback;
import com.ixreno.contro.blelibrary.callback.BleManagerListener;
import com.ixreno.contro.blelibrary.callback.BleReceiveDataCallback;
import com.ixreno.contro.blelibrary.callback.BleScanCallback;
import com.ixreno.contro.blelibrary.callback.BleWriteDataCallback;
import com.ixreno.contro.blelibrary.common.BleConstants;
import com.ixreno.contro.blelibrary.common.ReceiveCommand;
import com.ixreno.contro.blelibrary.common.SendCommand;
import com.ixreno.contro.blelibrary.common.SendDataRunnable;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.BeforeCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DefaultMtuSplitter;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * All state lives in the one instance from getInstance, so every caller shares the same queues,
 * listeners, characteristics and scan flag.
 */
public class BleProfileManager extends BleManager implements BleManagerCallback, IBleProfileManger {

    private static final String TAG = "BleProfileManager";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BleProfileManager mInstance;
    // 已注册的连接状态/数据监听列表
    private List<BleManagerListener> mCallBackList = new CopyOnWriteArrayList<>();

    /**
     * Result of the last isRequiredServiceSupported check; shouldClearCacheWhenDisconnected reads
     * it, and a false value makes the library clear the device's service cache on disconnect.
     */
    private boolean mSupported;

    //写特征
    private BluetoothGattCharacteristic mTXCharacteristic, mRXCharacteristic;
    private Context mContext;
    /**
     * Returned by getSendCommand; its methods build frames and pass them back through
     * getInstance(...).sendDataToDevice.
     */
    private BleSend mBleSend;

    //主线程 Handler
    private Handler mHandler;
    //发送命令的线程
    private SendCommand mSendCommand;
    //回包命令线程
    private ReceiveCommand mReceiveCommand;
    //设备的类型
    private int mDeviceType;

    /**
     * Receives scan results; every startScanDevice call replaces it, even one made while a scan is
     * already running, and stopScanDevice leaves it set.
     */
    private BleScanCallback mBleProfileScanCallback;

    //是否正在扫描蓝牙
    private boolean mIsScanning;
    //超时重发任务
    private SendDataRunnable mSendDataRunnable;


    /**
     * 发送数据
     */
    private final BleWriteDataCallback mWriteCallback = new BleWriteDataCallback() {

        // A finished write counts as delivery. The pending resend runnable is removed and the send
        // queue is released through reCancel(true), so the 8000 ms resend armed by message 5 does
        // not fire for this data.
        @Override
        public void onDataSent(BluetoothDevice device, Data data) {
            super.onDataSent(device, data);
            LogUtil.e(TAG, "onDataSent = " + HexUtil.bytesToHexString(data.getValue()));
            if (mSendDataRunnable != null) {
                mProfileHandler.removeCallbacks(mSendDataRunnable);
            }
            if (mSendCommand != null) {
                mSendCommand.reCancel(true);
            } else {
                Log.d(TAG, "mSend is null");
            }
        }

        @Override
        public void onInvalidDataReceived(BluetoothDevice device, Data data) {

        }
    };
    //接收数据
    private final BleReceiveDataCallback mReceiveCallback = new BleReceiveDataCallback() {
        @Override
        public void onInvalidDataReceived(BluetoothDevice device, Data data) {
            LogUtil.d(TAG, "onInvalidDataReceived = " + data.toString());
        }

        // Each notification chunk goes into the receive buffer. The resend timer is stopped and
        // the send queue released only when addDataBuffer returns true; for chunks it does not
        // accept, the timer keeps running.
        @Override
        public void onDataReceived(BluetoothDevice device, Data data) {
            super.onDataReceived(device, data);
            LogUtil.i(TAG, "onDataReceived = " + HexUtil.bytesToHexString(data.getValue()));
            if (mReceiveCommand.addDataBuffer(data.getValue())) {
                if (mSendDataRunnable != null) {
                    mProfileHandler.removeCallbacks(mSendDataRunnable);
                }
                if (mSendCommand != null) {
                    mSendCommand.reCancel(true);
                } else {
                    Log.d(TAG, "mSend is null");
                }
            }
        }
    };

    /**
     * MTU 变化回调
     */
    private MtuCallback mtuCallback = new MtuCallback() {
        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            LogUtil.i(TAG, "onMtuChanged = " + device.getName() + " ; mtu = " + mtu);
        }
    };

    /**
     * 查找蓝牙回调
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        // Results with no scan record or no advertised service UUIDs are not reported. A device
        // advertising several UUIDs reaches onScanDevice once per UUID.
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);

            final ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord != null && scanRecord.getServiceUuids() != null) {
                for (ParcelUuid uuid : scanRecord.getServiceUuids()) {
                    if (mBleProfileScanCallback != null) {
                        mBleProfileScanCallback.onScanDevice(result.getDevice());
                    }
                }
            }
        }

        // startScanDevice sets a 300 ms report delay, so results arrive here in groups. Every
        // result is passed on whether or not it advertises services, and one device may appear
        // again in later groups.
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            super.onBatchScanResults(results);

            for (final ScanResult result : results) {
                final ScanRecord scanRecord = result.getScanRecord();
                if (mBleProfileScanCallback != null) {
                    mBleProfileScanCallback.onScanDevice(result.getDevice());
                }
            }
        }

        // Every error code ends the scan through stopScanDevice, which clears mIsScanning so a
        // later start is accepted, and is reported as onScanNoSupport.
        @Override
        public void onScanFailed(final int errorCode) {
            super.onScanFailed(errorCode);
            stopScanDevice();
            if (mBleProfileScanCallback != null) {
                mBleProfileScanCallback.onScanNoSupport();
            }
        }
    };


    /**
     * Bound to the main looper, so writes and listener calls run on the main thread whichever
     * thread posts. Code 1 writes the byte array in msg.obj through sendData. Code 2 hands the
     * byte array in msg.obj to each listener's onDataWrite. Code 5 schedules mSendDataRunnable
     * after 8000 ms, and other codes are dropped.
     */
    private Handler mProfileHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    byte[] dataArr = (byte[]) msg.obj;
                    sendData(dataArr);
                    break;
                case 2:
                    byte[] dataRecArr = (byte[]) msg.obj;
                    if (mCallBackList.size() > 0) {
                        //分发数据到那些界面
                        for (BleManagerListener listener : mCallBackList) {
                            listener.onDataWrite(dataRecArr);
                        }
                    }
                    break;
                case 5:
                    if (mSendDataRunnable != null) {
                        // onDataSent, an accepted reply and the disconnect handlers remove it
                        // again; if none of them happens within 8000 ms, the runnable runs.
                        mProfileHandler.postDelayed(mSendDataRunnable, 8000);
                    }
                    break;
            }
        }
    };

    /**
     * Private, so the only instance comes from getInstance. The observer is set and the queues and
     * resend runnable are built by init before any caller can send.
     */
    private BleProfileManager(Context context) {
        super(context);

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        // it is used to check connection state changes
        setConnectionObserver(new BleConnectionObserver());
        init();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two racing threads from both constructing. Only the first call's context is kept;
     * later context arguments are ignored.
     */
    public static BleProfileManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BleProfileManager.class) {
                if (mInstance == null) {
                    mInstance = new BleProfileManager(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init() {
        mBleSend = new BleSend();
        mSendCommand = new SendCommand(mProfileHandler);
        mSendCommand.start();
        mReceiveCommand = new ReceiveCommand(mProfileHandler);
        mReceiveCommand.start();
        mSendDataRunnable = new SendDataRunnable(mSendCommand, mReceiveCommand, mProfileHandler);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new BleGattCallback();
    }


    @Override
    public void log(final int priority, final String message) {
        super.log(priority, message);
        LogUtil.d(TAG, message);
    }

    @Override
    public void registerListener(BleManagerListener listener) {
        // 如果监听未注册则加入列表中
        if (!mCallBackList.contains(listener))
            mCallBackList.add(listener);
    }

    @Override
    public void unregisterListener(BleManagerListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mCallBackList.remove(listener);
    }


    @Override
    public BleSend getSendCommand() {
        if (mBleSend == null) {
            mBleSend = new BleSend();
            return mBleSend;
        }
        return mBleSend;
    }

    @Override
    public int getConnectState() {
        return getConnectionState();
    }

    @Override
    public void setDeviceType(int type) {
        mDeviceType = type;
    }

    @Override
    public int getDeviceType() {
        return mDeviceType;
    }


    @Override
    public BluetoothDevice getConnectDevice() {
        return getBluetoothDevice();
    }

    @Override
    public void clearSendData() {
        if (mSendCommand != null) {
            mSendCommand.cancel();
        }
        if (mReceiveCommand != null) {
            mReceiveCommand.cancel();
        }
    }

    @Override
    public int getMtuSize() {
        return getMtu();
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return !mSupported;
    }

    @Override
    public void startScanDevice(BleScanCallback callback) {
        // The running scan is kept (the scanner refuses a second start with the same callback);
        // the new callback replaces the old one.
        if (mIsScanning) {
            LogUtil.d(TAG, "The bluetooth is already scan");
            callback.onAlreadyScan();
            mBleProfileScanCallback = callback;
            return;
        }
        mBleProfileScanCallback = callback;
        mIsScanning = true;

        // Low-latency mode with a 300 ms report delay makes the scanner deliver results to
        // onBatchScanResults in groups. Hardware batching is off, and setLegacy(false) also
        // accepts extended advertisements where the phone supports them.
        final ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(300)
                .setUseHardwareBatchingIfSupported(false).build();

        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        final List<ScanFilter> filters = new ArrayList<>();
        // One empty filter matches every device, so all nearby advertisers are reported.
        filters.add(new ScanFilter.Builder().build());
        scanner.startScan(filters, settings, mScanCallback);
    }

    @Override
    public void stopScanDevice() {
        mIsScanning = false;
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.stopScan(mScanCallback);
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        connect(device)
                .retry(3, 3000)
                .timeout(15000)
                .useAutoConnect(false)
                .before(new BeforeCallback() {
                    @Override
                    public void onRequestStarted(BluetoothDevice device) {
                        LogUtil.d(TAG, "connect before = " + device.getName());
                    }
                })
                .done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        LogUtil.d(TAG, "connect done = " + device.getName());
                    }
                })
                .fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice device, int status) {
                        LogUtil.d(TAG, "connect fail = " + device.getName());
                    }
                })
                .enqueue();
    }

    /**
     * getRemoteDevice throws IllegalArgumentException when the string is not a valid Bluetooth
     * address.
     */
    public void connectDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device != null) {
            connectDevice(device);
        }
    }

    @Override
    public void disconnectDevice() {
        disconnect().timeout(15000)
                .before(new BeforeCallback() {
                    @Override
                    public void onRequestStarted(BluetoothDevice device) {
                        LogUtil.d(TAG, "disconnect before = " + device.getName());
                    }
                })
                .done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        LogUtil.d(TAG, "disconnect before = " + device.getName());
                    }
                })
                .fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice device, int status) {
                        LogUtil.d(TAG, "disconnect before = " + device.getName());
                    }
                })
                .enqueue();
    }

    @Override
    public void sendDataToDevice(byte[] arr) {
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
        }

        // Not reached in practice: init() runs when the manager is built. A queue made here would
        // post to mHandler, which has none of mProfileHandler's message cases.
        if (mSendCommand == null) {
            mSendCommand = new SendCommand(mHandler);
            mSendCommand.start();
        }

        mSendCommand.addCommand(arr);
    }

    /**
     * 发送数据
     *
     * @param arr
     */
    public void sendDataToDeviceData(byte[] arr) {
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
            return;
        }
        writeCharacteristic(mRXCharacteristic, arr)
                .with(mWriteCallback)
                .split(new DefaultMtuSplitter())
                .enqueue();
    }


    /**
     * Runs on the main thread from message 1, and the write waits in the library's request queue
     * behind earlier requests. The log prints the bytes as signed decimals, so 0xFF shows as -1.
     */
    private void sendData(byte[] arr) {
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
            return;
        }

        writeCharacteristic(mRXCharacteristic, arr)
                .split(new DefaultMtuSplitter())
                .with(mWriteCallback)
                .split()
                .enqueue();
        Log.e(TAG, "send data = " + Arrays.toString(arr));

    }


    /**
     * The library calls isRequiredServiceSupported after service discovery and initialize only
     * when that returned true. It calls onServicesInvalidated when the connection's services are
     * gone.
     */
    private class BleGattCallback extends BleManagerGattCallback {

        @Override
        protected void initialize() {
            super.initialize();
            // 读取 RX 特征
            readCharacteristic(mRXCharacteristic).with(mWriteCallback).enqueue();
            // 打开 TX 通知, 回包交给 mReceiveCallback
            setNotificationCallback(mTXCharacteristic).with(mReceiveCallback);
            enableNotifications(mTXCharacteristic).enqueue();
        }


        /**
         * 检查设备是否支持所需的服务和特征
         *
         * @param gatt
         * @return
         */
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Both characteristics are looked up inside the RX service. If the service is absent,
            // they keep their previous values, which onServicesInvalidated sets to null.
            final BluetoothGattService service = gatt.getService(BleConstants.RX_SERVICE_UUID);
            if (service != null) {
                mTXCharacteristic = service.getCharacteristic(BleConstants.TX_CHAR_UUID);
                mRXCharacteristic = service.getCharacteristic(BleConstants.RX_CHAR_UUID);
            }

            // PROPERTY_WRITE is 0x08. Properties 0x0C give 0x08 > 0 and pass, while 0x04 alone
            // gives 0 and fails the check.
            boolean rxWriteRequest = false;
            if (mRXCharacteristic != null) {
                final int rxProperties = mRXCharacteristic.getProperties();
                rxWriteRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                // Every later write to RX uses write without response, so write completion comes
                // from the local stack and not from a device acknowledgement.
                mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            }
            // All three must hold; on false, the library treats the device as not supported and
            // disconnects it.
            mSupported = mTXCharacteristic != null && mRXCharacteristic != null && rxWriteRequest;

            return mSupported;
        }

        @Override
        protected void onServicesInvalidated() {
            mRXCharacteristic = null;
            mTXCharacteristic = null;
        }
    }


    /**
     * Listeners are iterated over a CopyOnWriteArrayList snapshot, so a listener may register or
     * unregister during a callback without breaking the loop.
     */
    private class BleConnectionObserver implements ConnectionObserver {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onConnecting(device);
                }
            }
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onConnectSuccess(device);
                }
            }
        }

        /**
         * A failed connect reaches listeners as onDisConnect, the same as a real disconnect, and
         * clears the queues and resend timer the same way.
         */
        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onDisConnect(device);
                }
            }
            // Cancelling both queues and removing the runnable keeps commands meant for the old
            // link from being written or resent after the next connection.
            if (mSendCommand != null) {
                mSendCommand.cancel();
            }
            if (mReceiveCommand != null) {
                mReceiveCommand.cancel();
            }
            if (mSendDataRunnable != null) {
                mProfileHandler.removeCallbacks(mSendDataRunnable);
            }
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onDeviceReady(device);
                }
            }
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            // Cleanup starts as soon as the link begins to go down, and onDeviceDisconnected runs
            // the same cleanup again.
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onDisConnecting(device);
                }
            }
            if (mSendCommand != null) {
                mSendCommand.cancel();
            }
            if (mReceiveCommand != null) {
                mReceiveCommand.cancel();
            }
            if (mSendDataRunnable != null) {
                mProfileHandler.removeCallbacks(mSendDataRunnable);
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
            if (mCallBackList.size() > 0) {
                for (BleManagerListener listener : mCallBackList) {
                    listener.onDisConnect(device);
                }
            }
            if (mSendCommand != null) {
                mSendCommand.cancel();
            }
            if (mReceiveCommand != null) {
                mReceiveCommand.cancel();
            }
            if (mSendDataRunnable != null) {
                mProfileHandler.removeCallbacks(mSendDataRunnable);
            }
        }
    }

}
