/*
 * Wraps the A2DP profile proxy for one target device. init asks the default adapter for the proxy;
 * the listener stores it and reports the result through BTIF.onA2dpServiceConnected. connectA2dp
 * records the device and either connects at once or posts mDelayConnectTimer on the shared
 * handler, which later calls doA2dpConnect. The state queries return false while the proxy is
 * null, so calls made before the service connects have no effect.
 */
package com.garlevel.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BTA2dp {
    String TAG = getClass().getSimpleName();
    MainActivity mContext;
    MsgHandler mHandler;
    BTIF mCallback;
    BluetoothAdapter mBTAdapter;
    BluetoothA2dp mBTA2dp;
    BluetoothDevice mDevice;

    /**
     * The handler comes from the activity, so context must be a MainActivity for delayed connects
     * to work; with any other context, mContext and mHandler stay null.
     */
    public BTA2dp(Context context, BTIF callback) {
        if(context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
        mCallback = callback;
        init();
    }


    @Override
    public void finalize() {
    }

    void init() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        getBluetoothA2DP();
    }

    void onA2dpServiceConnected(boolean result){
        if(null != mCallback) mCallback.onA2dpServiceConnected(result);
    }

    @SuppressLint("MissingPermission")
    void getBluetoothA2DP() {
        // The proxy arrives asynchronously, and mBTA2dp stays null until onServiceConnected runs.
        mBTAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

                    @SuppressLint("DiscouragedPrivateApi")
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        // Only an A2DP proxy is stored and reported; other profiles are ignored.
                        if (profile == BluetoothProfile.A2DP) {
                            mBTA2dp = (BluetoothA2dp) proxy;
                            onA2dpServiceConnected(true);
                        }
                    }

                    @SuppressLint("DiscouragedPrivateApi")
                    @Override
                    public void onServiceDisconnected(int profile) {
                            // Reports false to the callback for any profile disconnect.
                            onA2dpServiceConnected(false);
                    }
                }, BluetoothProfile.A2DP);
    }

    //connect through the hidden BluetoothA2dp.connect(BluetoothDevice) method
    @SuppressLint("MissingPermission")
    void doA2dpConnect(){
        try {
            // Does nothing until both the proxy and a target device are set, and skips a device
            // that is already connected.
            if (null != mBTA2dp && null != mDevice) {
                int remoteDeviceConnectionState = mBTA2dp.getConnectionState(mDevice);
                if (!getA2dpIsConnected(mDevice)) {
                    // The connect method is looked up on the proxy's runtime class and made
                    // accessible because it is not public API; failures in the lookup or the call
                    // are only logged.
                    Method ma2dpConn = mBTA2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                    ma2dpConn.setAccessible(true);
                    ma2dpConn.invoke(mBTA2dp, mDevice);
                    Log.i(TAG, String.format(Locale.US,"Device: %s try to A2dp connect", mDevice.getAddress(), remoteDeviceConnectionState));
                }
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | SecurityException exception) {
            Log.e(TAG, "connect exception:" + exception);
            exception.printStackTrace();
        }
    }

    /**
     * A device that is already connected is ignored; otherwise it becomes the target. A delay of 0
     * or less connects at once, while a delay of 1500 ms removes any pending timer and posts a new
     * one, so repeated calls keep only the latest device and delay.
     */
    @SuppressLint("MissingPermission")
    public void connectA2dp(BluetoothDevice device, int delayMs) {
        if(!getA2dpIsConnected(device)) {
            mDevice = device;
            if(delayMs <= 0){
                doA2dpConnect();
            }else{
                mHandler.removeCallbacks(mDelayConnectTimer);
                mHandler.postDelayed(mDelayConnectTimer, delayMs);
            }
        }
    }

    Runnable mDelayConnectTimer = new Runnable() {
        @Override
        public void run() {
            doA2dpConnect();
        }
    };

    /**
     * True only for STATE_CONNECTED; connecting, disconnecting, a null proxy or a
     * SecurityException all give false.
     */
    @SuppressLint("MissingPermission")
    public boolean getA2dpIsConnected(BluetoothDevice device){
        try {
            if (null != mBTA2dp) {
                int deviceState = mBTA2dp.getConnectionState(device);
                if(BluetoothProfile.STATE_CONNECTED == deviceState){
                    Log.i(TAG, String.format(Locale.US,"Device: %s A2dp State: %d", device.getAddress(), deviceState));
                    return true;
                }
            }
        } catch (SecurityException exception) {
            Log.e(TAG, "A2dp connect exception:" + exception);
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * True only for STATE_DISCONNECTED, so a device in a transitional state counts as neither
     * connected nor disconnected in these two checks.
     */
    @SuppressLint("MissingPermission")
    public boolean getA2dpIsDisconnected(BluetoothDevice device){
        try {
            if (null != mBTA2dp) {
                int deviceState = mBTA2dp.getConnectionState(device);
                if(BluetoothProfile.STATE_DISCONNECTED == deviceState) {
                    Log.i(TAG, String.format(Locale.US,"Device: %s A2dp State: %d", device.getAddress(), deviceState));
                    return true;
                }
            }
        } catch (SecurityException exception) {
            Log.e(TAG, "A2dp connect exception:" + exception);
            exception.printStackTrace();
        }
        return false;
    }


}
