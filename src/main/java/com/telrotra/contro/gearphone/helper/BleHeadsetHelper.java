/*
 * Keeps one BleHeadset for the whole process. It is loaded lazily from SharedPreferences as JSON
 * on the first read and written back on every set, so reads after the first come from memory.
 */
package com.telrotra.contro.gearphone.helper;

import android.text.TextUtils;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.bean.BleHeadset;
import com.telrotra.contro.gearphone.utils.GsonUtils;

/**
 * @Description: 用来处理蓝牙设备的帮助类
 */
public class BleHeadsetHelper {

    //SharedPreference Gson_BleHeadset key
    public static final String SP_GSON_HOLD_BLE_HEADSET = "SP_GSON_HOLD_BLE_HEADSET";

    /**
     * Cached copy; stays null until the first getHoldBleHeadset call or a set.
     */
    BleHeadset holdBleHeadset;

    private BleHeadsetHelper() {
    }

    private static class BleHeadsetHelperSingleTon {
        private static BleHeadsetHelper singleTop = new BleHeadsetHelper();
    }

    public static BleHeadsetHelper getInstance() {
        return BleHeadsetHelper.BleHeadsetHelperSingleTon.singleTop;
    }

    public BleHeadset getHoldBleHeadset() {
        if (holdBleHeadset == null) {
            String jsonBlHeadset = SPUtils.getInstance().getString(SP_GSON_HOLD_BLE_HEADSET);
            // A missing or empty stored string gives a fresh default BleHeadset rather than null,
            // and that object is then cached.
            if (TextUtils.isEmpty(jsonBlHeadset))
                holdBleHeadset = new BleHeadset();
            else
                holdBleHeadset = GsonUtils.fromJson(jsonBlHeadset, BleHeadset.class);
        }
        return holdBleHeadset;
    }

    public void setHoldBleHeadset(BleHeadset holdBleHeadset) {
        this.holdBleHeadset = holdBleHeadset;
        SPUtils.getInstance().put(SP_GSON_HOLD_BLE_HEADSET, GsonUtils.toJson(holdBleHeadset));
    }
}
