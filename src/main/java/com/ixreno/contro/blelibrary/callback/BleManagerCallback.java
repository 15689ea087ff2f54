package com.ixreno.contro.blelibrary.callback;

/**
 * Marks the library's BLE manager.
 */
public interface BleManagerCallback {
}
