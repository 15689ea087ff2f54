/*
 * Stores two UI preferences in the private shared-preferences file "ui_cfg": whether to auto-show
 * the earphone screen, which defaults to true, and the last connected device address, which
 * defaults to empty. Setters use apply, so writes are queued to disk in the background.
 */
package com.garlevel.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

public class DataSetting {
    String TAG = getClass().getSimpleName();

    MainActivity mContext;
    SharedPreferences mShared;
    MsgHandler mHandler;

    public DataSetting(Context context) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }

        mShared = mContext.getSharedPreferences("ui_cfg", Context.MODE_PRIVATE);
    }

    public boolean getAutoShowToMyEarphoneUIOnItConnected() {
        return mShared.getBoolean("auto_show_to_my_earphone_ui", true);
    }

    public void setAutoShowToMyEarphoneUIOnItCallback(boolean b) {
        mShared.edit().putBoolean("auto_show_to_my_earphone_ui", b).apply();
    }

    public String getLastConnectDeviceAddress() {
        // An empty string means no address has been saved yet.
        return mShared.getString("last_connected_device_address", "");
    }

    public void setLastConnectDeviceAddress(String address) {
        mShared.edit().putString("last_connected_device_address", address).apply();
    }

}
