/*
 * Small stateless checks on Bluetooth addresses and popup types. They compare two MAC strings, ask
 * the default adapter for a device's bond state, and decide whether a popup type may replace the
 * one currently shown.
 */
package com.telrotra.contro.gearphone.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.syvovan.saas.common.utils.ObjectUtils;
import com.telrotra.contro.gearphone.helper.constant.BlePopConstant;

public class BleComparHepler {
    /**
     * TextUtils.equals treats two nulls as equal, so two missing addresses count as the same.
     */
    public static boolean isSameMac(String macA, String macB) {
        return TextUtils.equals(macA, macB);
    }

    public static boolean isConnect(String mac) {
        if (TextUtils.isEmpty(mac))
            return false;
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if (ObjectUtils.isEmpty(bluetoothDevice))
            return false;
        int bondState = bluetoothDevice.getBondState();
        // Only a bonded device gives true; a device that is bonding or unbonded gives false.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isConnectIng(String mac) {
        if (TextUtils.isEmpty(mac))
            return false;
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        int bondState = bluetoothDevice.getBondState();
        if (bondState == BluetoothDevice.BOND_BONDING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否能够改变显示布局样式
     *
     * @param curBlePopType
     * @param nextBlePopType
     * @return
     */
    public static boolean isCanChangePopType(int curBlePopType, int nextBlePopType) {
        // Scan may be redrawn over scan; otherwise only a strictly larger constant wins. For
        // example, 1 to 5 is allowed, but 5 to 3 and 3 to 3 are refused.
        if (nextBlePopType == BlePopConstant.POP_SCAN_TYPE && curBlePopType == BlePopConstant.POP_SCAN_TYPE)
            return true;
        return nextBlePopType > curBlePopType ? true : false;
    }
}
