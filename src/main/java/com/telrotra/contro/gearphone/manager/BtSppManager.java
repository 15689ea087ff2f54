/*
 * Manages a BluetoothSPP serial link and the phone's A2DP profile from a single shared instance.
 * startServer starts the SPP service if needed and installs one callback per event kind, each
 * passing the event to the matching listener list, so listeners hear nothing until startServer has
 * run. Connection choices combine SPP, bond and A2DP state. The A2DP proxy arrives asynchronously
 * through MyProfileServiceListener and is kept in a shared field. Bonding and A2DP connect use
 * reflection, and their failures are only printed.
 */
package com.telrotra.contro.gearphone.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothSPP;

import com.ixreno.contro.haiproseblelibrary.tool.BluetoothUtils;
import com.example.QWZNlibrary.bean.Result_data;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.CommonDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 管理SPP连接状态、数据读写
 */
public class BtSppManager {
    /**
     * State codes passed to SppConnectListener.onConnect for connected, connection failed and
     * disconnected; name and address are null for the last two.
     */
    public static final int CONNECT_OK = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int CONNECT_CUT = 3;

    public interface SppDataReceiveListener {
        void onDateReceive(byte[] data, String message);
    }

    public interface SppOtaDataReceiveListener {
        void onOtaDateReceive(double data, int message);
    }

    public interface SppConnectListener {
        void onConnect(int state, String deviceName, String deviceAddress);
    }

    public interface OnDataReceivedEQListener {
        void onDateReceive(Result_data resultData, int i);
    }

    /**
     * Plain ArrayLists walked with for-each from the SPP callbacks, so a listener must not add or
     * remove listeners inside its own callback, or the walk throws
     * ConcurrentModificationException. Duplicates are kept and called once per registration.
     */
    List<SppConnectListener> mConnectListenerList = new ArrayList();
    List<SppDataReceiveListener> mDataReceivedListenerList = new ArrayList<>();
    List<SppOtaDataReceiveListener> mOtaDataReceivedListenerList = new ArrayList<>();
    List<OnDataReceivedEQListener> mOnDataReceivedEQListener = new ArrayList<>();
    BluetoothSPP mBtSpp;
    /**
     * Set and cleared by MyProfileServiceListener and cleared by disConnectA2DP; null means no
     * proxy has been delivered yet.
     */
    private BluetoothA2dp mBluetoothProfileA2DP;
    private boolean otaStatus = false;

    /**
     * Creates the SPP wrapper on the application context and drops any connection it reports, so a
     * new manager starts disconnected.
     */
    public BtSppManager() {
        if (mBtSpp == null)
            mBtSpp = new BluetoothSPP(AppTrace.getApp()); //Initializing
        mBtSpp.disconnect();
    }

    private static class UserManagerInstance {
        private static final BtSppManager mInstance = new BtSppManager();
    }

    public void startServer() {
        // The service is set up only once; later calls only reinstall the four callbacks, which
        // read the same listener lists.
        if (!mBtSpp.isServiceAvailable()) {
            mBtSpp.setDeviceTarget(true);
            mBtSpp.setupService();
            mBtSpp.startService(true);
        }

        mBtSpp.setOnDataReceivedEQListener((data, message) -> {
            for (OnDataReceivedEQListener one : mOnDataReceivedEQListener) {
                one.onDateReceive(data, message);
            }
        });
        //设置接收数据
        mBtSpp.setOnDataReceivedListener((data, message) -> {
            for (SppDataReceiveListener one : mDataReceivedListenerList) {
                one.onDateReceive(data, message);
            }
        });

        mBtSpp.setOnOtaDataReceivedListener((data, message) -> {
            for (SppOtaDataReceiveListener one : mOtaDataReceivedListenerList) {
                one.onOtaDateReceive(data, message);
            }
        });

        mBtSpp.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceConnected(String name, String address) {
                for (SppConnectListener one : mConnectListenerList) {
                    one.onConnect(CONNECT_OK, name, address);
                }
            }

            public void onDeviceDisconnected() {
                for (SppConnectListener one : mConnectListenerList) {
                    one.onConnect(CONNECT_CUT, null, null);
                }
            }

            public void onDeviceConnectionFailed() {
                for (SppConnectListener one : mConnectListenerList) {
                    one.onConnect(CONNECT_FAIL, null, null);
                }
            }
        });
    }

    public void addConnectListener(SppConnectListener listener) {
        mConnectListenerList.add(listener);
    }

    public void removeConnectListener(SppConnectListener listener) {
        if (listener == null) return;
        // Removes one matching registration; a listener added twice stays registered once.
        mConnectListenerList.remove(listener);
    }

    public void addDataReceiveListener(SppDataReceiveListener listener) {
        mDataReceivedListenerList.add(listener);
    }

    public void removeDataReceiveListener(SppDataReceiveListener listener) {
        mDataReceivedListenerList.remove(listener);
    }

    public void addOtaDataReceiveListener(SppOtaDataReceiveListener listener) {
        mOtaDataReceivedListenerList.add(listener);
    }

    public void removeOtaDataReceiveListener(SppOtaDataReceiveListener listener) {
        mOtaDataReceivedListenerList.remove(listener);
    }

    public void addEQDataReceiveListener(OnDataReceivedEQListener listener) {
        mOnDataReceivedEQListener.add(listener);
    }

    public void removeEQDataReceiveListener(OnDataReceivedEQListener listener) {
        mOnDataReceivedEQListener.remove(listener);
    }

    public static BtSppManager getInstance() {
        return UserManagerInstance.mInstance;
    }

    public BluetoothSPP getSPP() {
        return mBtSpp;
    }

    public boolean isConnect() {
        return mBtSpp.isConnect();
    }

    public boolean isBtOpen() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * With the service running and no link yet, there are three outcomes. If A2DP already reaches
     * this address, SPP opens to it; if the address is not bonded, bonding starts instead; a
     * bonded address without A2DP gets nothing. For example, on a call made before the proxy
     * arrives, isA2dpConnected answers false, so an unbonded device is bonded and a bonded one is
     * left alone.
     */
    public void connect(String address) {
        if (mBtSpp.isServiceAvailable()) {
            if (mBtSpp.isConnect()) return;
            if (isA2dpConnected(address)) {
                mBtSpp.connect(address);
            } else if (!BluetoothUtils.isBondedDevices(address)) {
                connectDevice(address);
            }
        }
    }

    /**
     * Same guards as connect, but it only ever starts bonding and never opens SPP.
     */
    public void createBond(String address) {
        if (mBtSpp.isServiceAvailable()) {
            if (mBtSpp.isConnect()) return;
            if (!BluetoothUtils.isBondedDevices(address)) {
                connectDevice(address);
            }
        }
    }

    /**
     * 配对蓝牙
     */
    public void connectDevice(String mac) {
        // createBond is invoked by reflection and only for BOND_NONE, so a device already bonding
        // or bonded is left as it is. An invalid address or a reflection failure is caught and
        // printed, and nothing reports the result to the caller.
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            //利用反射方法调用BluetoothDevice.createBond(BluetoothDevice remoteDevice);
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                createBondMethod.invoke(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        if (mBtSpp.isServiceAvailable()) {
            mBtSpp.disconnect();
        }
    }

    /**
     * Unlike the String overload, this only checks that the wrapper exists; it does not require
     * the service to be available.
     */
    public void sendData(byte[] data, boolean isOta) {
        if (mBtSpp != null) {
            mBtSpp.send(data, isOta);
        }
    }

    public void setOtaStatus(boolean isOtaStart) {
        if (mBtSpp != null) {
            this.otaStatus = isOtaStart;
            mBtSpp.setOtaStatus(isOtaStart);
        }
    }

    public boolean getOtaStatus() {
        return otaStatus;
    }

    /**
     * 传输数据
     */
    public void sendData(String data, boolean isOta) {
        if (mBtSpp.isServiceAvailable()) {
            LogUtil.d("send data========" + data);
            mBtSpp.send(data, isOta);
        }
    }


    public void openBT(Context context) {
        // The dialog appears only while Bluetooth is off, and its positive button only opens the
        // system Bluetooth settings rather than switching Bluetooth on.
        if (!mBtSpp.isBluetoothEnabled()) { //To make sure the device capable to connect to other device, it need to turn on bluetooth first
            final CommonDialog finalDialog = new CommonDialog(context);
            finalDialog.setViewTitle(context.getString(R.string.bt_dialog_title))
                    .setViewContent(AppTrace.getApp().getString(R.string.bt_dialog_message))
                    .setPositiveButton(AppTrace.getApp().getString(R.string.bt_dialog_open), new CommonDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            // NEW_TASK lets the settings screen start from a context that is not
                            // an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            finalDialog.dismiss();
                        }
                    })
                    .setNegativeButton(AppTrace.getApp().getString(R.string.bt_dialog_cancel), () -> finalDialog.dismiss())
                    .createDone()
                    .show();
        }
    }

    /**
     * 判断手机与蓝牙耳机是否连接
     */
    public boolean isA2dpConnected(String mac) {
        // Answers false while the proxy is missing and requests it in that case; the listener
        // fills the field later, so only a call after delivery gives the real state. An empty
        // address also answers false, but it is checked only once the proxy exists.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        //鉴定a2dp是否有连接
        mMyProfileServiceListener = new MyProfileServiceListener();
        if (mBluetoothProfileA2DP == null) {
            mAdapter.getProfileProxy(AppTrace.getApp(), mMyProfileServiceListener, BluetoothProfile.A2DP);
            return false;
        }
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        BluetoothDevice device = mAdapter.getRemoteDevice(mac);
        // Only STATE_CONNECTED counts, so a device that is still connecting reads as not
        // connected.
        int a2dp_statue = mBluetoothProfileA2DP.getConnectionState(device);
        if (a2dp_statue == BluetoothA2dp.STATE_CONNECTED) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * 判断手机与蓝牙耳机是否连接
     */
    public boolean isA2dpConnected() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Adapter-wide state: true when any device is connected over A2DP, and no proxy is needed.
        int profileState = mAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        if (profileState == BluetoothProfile.STATE_CONNECTED) {
            return true;
        } else {
            return false;
        }
    }


    private MyProfileServiceListener mMyProfileServiceListener;

    /**
     * 连接上Profile service的监听器
     */
    public class MyProfileServiceListener implements BluetoothProfile.ServiceListener {

        /**
         * Clearing the field makes the next isA2dpConnected or connectA2Dp call request a new
         * proxy.
         */
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothProfileA2DP = null;
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothProfileA2DP = (BluetoothA2dp) proxy;
            }
        }
    }

    /**
     * 连接蓝牙
     */
    public void connectA2Dp(String mac) {
        // getProfileProxy delivers the proxy asynchronously, so a call that has to request it
        // normally finds the field still null below and skips the connect. A later call, after the
        // proxy has arrived, performs it.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        BluetoothDevice firstDevice = mAdapter.getRemoteDevice(mac);
        mMyProfileServiceListener = new MyProfileServiceListener();
        if (mBluetoothProfileA2DP == null) {
            mAdapter.getProfileProxy(AppTrace.getApp(), mMyProfileServiceListener,
                    BluetoothProfile.A2DP);
        }
        if (mBluetoothProfileA2DP != null) {
            try {
                // BluetoothA2dp.connect is looked up by reflection; if it cannot be found or
                // invoked, the error is only printed.
                Method connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
                connect.invoke(mBluetoothProfileA2DP, firstDevice);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disConnectA2DP() {
        // Releases the proxy and clears the field, so later A2DP checks request a new one and
        // answer false until it arrives.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            if (mBluetoothProfileA2DP != null) {
                mAdapter.closeProfileProxy(BluetoothProfile.A2DP,
                        mBluetoothProfileA2DP);
                mBluetoothProfileA2DP = null;
            }
        }
    }
}
