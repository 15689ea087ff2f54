package com.ixreno.contro.blelibrary.callback;

/**
 * Marks callbacks that follow writes to the device.
 */
public interface BleWriteCallback {
}
