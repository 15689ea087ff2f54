// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.utils;

import android.os.ParcelUuid;

public class BluetoothUuid {
    public static final ParcelUuid HOGP = ParcelUuid.fromString("00001812-0000-1000-8000-00805F9B34FB");
}
