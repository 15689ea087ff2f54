// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.utils;

public class BluetoothHelper {
    /** With mask on, the middle bytes of the address are hidden: AA:**:**:**:EE:FF. */
    public static String formatAddress(String address, boolean mask) {
        if (address == null || !mask || address.length() != 17) return address;
        return address.substring(0, 3) + "**:**:**" + address.substring(11);
    }
}
