package com.ixreno.contro.haiproseblelibrary.beacon;

/**
 * REPLACEMENT (renamed BLE search library): one AD structure of an advertisement: len is its
 * length byte (type + data), type its AD type, bytes its data.
 */
public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.format("len=%d type=%02X data=", len, type));
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
