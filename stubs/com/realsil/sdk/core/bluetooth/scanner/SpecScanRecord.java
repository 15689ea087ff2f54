// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Advertising data (length, type, value structures) read into its name and service UUIDs. */
public class SpecScanRecord {
    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    private String deviceName;

    public List<ParcelUuid> getServiceUuids() { return serviceUuids; }
    public String getDeviceName() { return deviceName; }

    public static SpecScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) return null;
        SpecScanRecord r = new SpecScanRecord();
        int i = 0;
        try {
            while (i < bytes.length) {
                int len = bytes[i++] & 0xFF;
                if (len == 0) break;
                int type = bytes[i] & 0xFF;
                int start = i + 1, dataLen = len - 1;
                switch (type) {
                    case 0x02: case 0x03:
                        for (int k = 0; k + 1 < dataLen; k += 2) {
                            int v = (bytes[start + k] & 0xFF) | ((bytes[start + k + 1] & 0xFF) << 8);
                            r.serviceUuids.add(ParcelUuid.fromString(String.format(Locale.US, "%08X-0000-1000-8000-00805F9B34FB", v)));
                        }
                        break;
                    case 0x08: case 0x09:
                        r.deviceName = new String(bytes, start, dataLen, StandardCharsets.UTF_8);
                        break;
                    default:
                        break;
                }
                i += len;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return r;
        }
        return r;
    }
}
