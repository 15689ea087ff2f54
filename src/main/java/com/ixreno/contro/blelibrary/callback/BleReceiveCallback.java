package com.ixreno.contro.blelibrary.callback;

/**
 * Marks callbacks that take the device's notifications.
 */
public interface BleReceiveCallback {
}
