package com.ixreno.contro.haiproseblelibrary.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * REPLACEMENT (renamed BLE search library): an advertisement split into its AD structures.
 */
public class Beacon {
    public List<BeaconItem> mItems = new ArrayList<>();
    private final byte[] mBytes;

    public Beacon(byte[] scanRecord) {
        byte[] record = scanRecord == null ? new byte[0] : scanRecord;
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xff;
            if (len == 0 || i + 1 + len > record.length) {
                break;
            }
            BeaconItem item = new BeaconItem();
            item.len = len;
            item.type = record[i + 1] & 0xff;
            item.bytes = Arrays.copyOfRange(record, i + 2, i + 1 + len);
            mItems.add(item);
            i += len + 1;
        }
        mBytes = Arrays.copyOf(record, i);
    }

    /** Upper-case hex of the advertisement up to its last AD structure (no zero padding). */
    public String toString2() {
        StringBuilder sb = new StringBuilder();
        for (byte b : mBytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return mItems.toString();
    }
}
