/*
 * Wraps one shared BluetoothSPP, built on the application context from AppTrace, and passes its
 * events on to registered listeners. Callers take the instance from getInstance, register
 * listeners, and call startServer so the SPP service is set up and its callbacks are hooked, then
 * use connect, disconnect and sendData. Connection events arrive as CONNECT_OK with the device
 * name and address, or as CONNECT_FAIL or CONNECT_CUT with both null. Received data reaches every
 * data listener in registration order.
 */
package app.akexorcist.bluetotohspp.library;

import android.util.Log;

import com.syvovan.saas.common.utils.AppTrace;

import java.util.ArrayList;
import java.util.List;

public class BtDevManager {
    /**
     * These are plain ArrayLists, so a listener that adds or removes listeners inside its own
     * callback makes the for-each dispatch loops throw ConcurrentModificationException.
     */
    List<SppConnectListener> mConnectListenerList = new ArrayList<>();
    List<SppDataReceiveListener> mDataReceivedListenerList = new ArrayList<>();
    public static final int CONNECT_OK = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int CONNECT_CUT = 3;

    public interface SppConnectListener {
        void onConnect(int connectState, String name, String address);
    }

    public interface SppDataReceiveListener {
        void onDateReceive(byte[] data, String message);
    }

    BluetoothSPP mBtSpp;

    public BtDevManager() {
        if (mBtSpp == null)
            mBtSpp = new BluetoothSPP(AppTrace.getApp());
    }

    /**
     * Service setup and start run only while the service is not yet available, so a repeat call
     * skips them, but the two callbacks below are set again on every call.
     */
    public void startServer(boolean isAndroid) {
        if (!mBtSpp.isServiceAvailable()) {
            mBtSpp.setupService();
            // 连接类型(是否是Android设备)
            if (isAndroid) {
                // Both branches pass the isAndroid value unchanged to setDeviceTarget and
                // startService.
                mBtSpp.setDeviceTarget(true);
                mBtSpp.startService(true);
            } else {
                mBtSpp.setDeviceTarget(false);
                mBtSpp.startService(false);
            }
        }
        // 设置监听, 处理收到的数据
        mBtSpp.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                Log.v("hede", data.length + "++++" + message);

                for (SppDataReceiveListener listener : mDataReceivedListenerList) {
                    listener.onDateReceive(data, message);
                }
            }

        });

        // 设置监听， 处理蓝牙状态改变事件
        mBtSpp.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                Log.v("hede", name + "++++" + address);
                for (SppConnectListener listener : mConnectListenerList) {
                    listener.onConnect(CONNECT_OK, name, address);
                }
            }

            @Override
            public void onDeviceDisconnected() {
                for (SppConnectListener listener : mConnectListenerList) {
                    listener.onConnect(CONNECT_CUT, null, null);
                }
            }

            @Override
            public void onDeviceConnectionFailed() {
                for (SppConnectListener listener : mConnectListenerList) {
                    listener.onConnect(CONNECT_FAIL, null, null);
                }
            }

        });
    }

    public void addConnectListener(SppConnectListener listener) {
        mConnectListenerList.add(listener);
    }

    public void removeConnectListener(SppConnectListener listener) {
        mConnectListenerList.remove(listener);
    }

    public void addDataReceiveListener(SppDataReceiveListener listener) {
        mDataReceivedListenerList.add(listener);
    }

    public void removeDataReceiveListener(SppDataReceiveListener listener) {
        mDataReceivedListenerList.remove(listener);
    }

    /**
     * 使用静态内部类实现单例模式
     * 保证高并发下的线程安全问题。
     * 在用户读取的时，才初始化
     */
    private static class UserManagerInstance {
        /**
         * Built on the first getInstance call, when the holder class is loaded; JVM class
         * initialization runs this exactly once, even across threads.
         */
        private static final BtDevManager mInstance = new BtDevManager();
    }

    /**
     * 获取共享的实例
     */
    public static BtDevManager getInstance() {
        return UserManagerInstance.mInstance;
    }

    public BluetoothSPP getSPP() {
        return mBtSpp;
    }

    /**
     * The call is silently skipped when the service is not available, for example before
     * startServer has run; disconnect follows the same rule.
     */
    public void connect(String address) {
        if (mBtSpp.isServiceAvailable()) {
            mBtSpp.connect(address);
        }
    }

    public void disconnect() {
        if (mBtSpp.isServiceAvailable()) {
            mBtSpp.disconnect();
        }
    }

    // 发送数据
    public void sendData(byte[] data, boolean isCRLF) {
        // Unlike the String overload, this sends without checking isServiceAvailable.
        mBtSpp.send(data, isCRLF);
    }

    public void sendData(String msg, boolean isCRLF) {
        if (mBtSpp.isServiceAvailable()) {
            Log.d("hede", "send data========" + msg);
            mBtSpp.send(msg, isCRLF);
        }
    }
}
