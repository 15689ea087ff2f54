// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Method;

/** Holds the A2DP and HFP profile proxies of the local adapter. */
@SuppressLint("MissingPermission")
public class BluetoothProfileManager {
    private static BluetoothProfileManager instance;
    private BluetoothProfile a2dp;
    private BluetoothProfile headset;

    public static void initial(Context context) {
        if (instance == null) {
            instance = new BluetoothProfileManager();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && context != null) {
                BluetoothProfile.ServiceListener l = new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (profile == BluetoothProfile.A2DP) instance.a2dp = proxy;
                        else if (profile == BluetoothProfile.HEADSET) instance.headset = proxy;
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (profile == BluetoothProfile.A2DP) instance.a2dp = null;
                        else if (profile == BluetoothProfile.HEADSET) instance.headset = null;
                    }
                };
                adapter.getProfileProxy(context, l, BluetoothProfile.A2DP);
                adapter.getProfileProxy(context, l, BluetoothProfile.HEADSET);
            }
        }
    }

    public static BluetoothProfileManager getInstance() {
        if (instance == null) initial(null);
        return instance;
    }

    private static boolean disconnect(BluetoothProfile proxy, String address) {
        if (proxy == null || address == null) return false;
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            Method m = proxy.getClass().getMethod("disconnect", BluetoothDevice.class);
            return Boolean.TRUE.equals(m.invoke(proxy, device));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean disconnectA2dpSource(String address) {
        return disconnect(a2dp, address);
    }

    public boolean disconnectHfp(String address) {
        return disconnect(headset, address);
    }

    public int getConnectionState(int profile, BluetoothDevice device) {
        BluetoothProfile proxy = profile == BluetoothProfile.A2DP ? a2dp : profile == BluetoothProfile.HEADSET ? headset : null;
        if (proxy == null || device == null) return BluetoothProfile.STATE_DISCONNECTED;
        return proxy.getConnectionState(device);
    }
}
