/*
 * Listens for connectivity-change broadcasts and reduces the Wi-Fi and mobile states to one of
 * three network types for a listener. start registers the receiver on the application context and
 * keeps a ConnectivityManager. That manager being non-null marks the receiver as active, so a
 * repeated start or a stop before start does nothing. onReceive queries both network kinds on each
 * broadcast and reports only clear-cut cases.
 */
package com.nortanex.imclient.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private Context context;
    private NetworkListener listener;
    private ConnectivityManager connectivityManager;

    public void stop() {
        if (connectivityManager == null) {
            return;
        }

        // Uses the application context, the same one start registered with.
        context.getApplicationContext().unregisterReceiver(this);
        connectivityManager = null;
    }

    public void start(Context context) {
        if (connectivityManager != null) {
            return;
        }
        this.context = context;

        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.getApplicationContext().registerReceiver(this, filter);
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // Broadcasts that arrive after stop are ignored.
        if (connectivityManager == null) {
            return;
        }

        // 1.判断wifi是否连接
        NetworkInfo wifiInfo = null;
        try {
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception ignore) {
        }
        // A failed or null lookup for either network kind ends handling without notifying.
        if (wifiInfo == null) {
            return;
        }

        // 2.判断mobile网络是否连接
        NetworkInfo mobileInfo = null;
        try {
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception ignore) {
        }
        if (mobileInfo == null) {
            return;
        }

        // 根据wifi和mobile的连接状态通知监听器
        NetworkInfo.State wifiState = wifiInfo.getState();
        NetworkInfo.State mobileState = mobileInfo.getState();
        // With both Wi-Fi and mobile CONNECTED, no branch matches and no callback fires; for
        // example, Wi-Fi CONNECTED plus mobile DISCONNECTED reports WIFI.
        if (mobileState == NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTED) { //连接到移动网络
            listener.onNetworkChanged(NetworkType.MOBILE);
        } else if (wifiState == NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTED) { //连接到Wi-FI网络
            listener.onNetworkChanged(NetworkType.WIFI);
        } else if (wifiState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTED) { //没有可用网络
            listener.onNetworkChanged(NetworkType.DISCONNECTED);
        }
    }

    /**
     * DISCONNECTED means neither kind reports CONNECTED, not that a lookup failed.
     */
    public enum NetworkType {
        DISCONNECTED, WIFI, MOBILE
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkType networkType);
    }
}
