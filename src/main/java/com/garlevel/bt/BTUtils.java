/*
 * Static wrappers around BluetoothDevice. Bonding calls go through reflection with every failure
 * ignored. The bond-state and name getters return fallback values instead of throwing
 * SecurityException.
 */
package com.garlevel.bt;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BTUtils {
    String TAG = getClass().getSimpleName();
    /**
     * Looks up and invokes the public method by name. Lookup or invocation errors are swallowed
     * and nothing reports success.
     */
    public static void createBond(BluetoothDevice device) {
        try {
            Method method = BluetoothDevice.class.getMethod("createBond");
            method.invoke(device);
        } catch (NoSuchMethodException|IllegalAccessException|InvocationTargetException ignore) {}
    }
    public static void removeBond(BluetoothDevice device) {
        try {
            Method method = BluetoothDevice.class.getMethod("removeBond");
            method.invoke(device);
        } catch (NoSuchMethodException|IllegalAccessException|InvocationTargetException ignore) {}
    }
    /**
     * Returns -1 on SecurityException. That value differs from every BOND_ constant, so
     * checkIsBondedDevice gives false.
     */
    public static int getDeviceBondState(BluetoothDevice device) {
        int result = -1;
        try {
            result = device.getBondState();
        } catch (SecurityException ignore) {}
        return result;
    }
    public static boolean checkIsBondedDevice(BluetoothDevice device) {
        if (getDeviceBondState(device) == BluetoothDevice.BOND_BONDED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns a single space for a null or empty name or on SecurityException, so callers never
     * get null.
     */
    public static String getDeviceName(BluetoothDevice device) {
        String result = " ";
        try {
            result = device.getName();
            if (result == null || result.isEmpty()) {
                result = " ";
            }
        } catch (SecurityException ignore) {}
        return result;
    }
}
