// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner.compat;

import android.os.ParcelUuid;

public class CompatScanFilter {
    public final String deviceName;
    public final String deviceAddress;
    public final ParcelUuid serviceUuid;

    private CompatScanFilter(String name, String address, ParcelUuid uuid) {
        deviceName = name;
        deviceAddress = address;
        serviceUuid = uuid;
    }

    public static class Builder {
        private String name, address;
        private ParcelUuid uuid;

        public Builder setDeviceName(String n) { name = n; return this; }
        public Builder setDeviceAddress(String a) { address = a; return this; }
        public Builder setServiceUuid(ParcelUuid u) { uuid = u; return this; }
        public CompatScanFilter build() { return new CompatScanFilter(name, address, uuid); }
    }
}
