/*
 * Sorts a raw advertisement byte array into one of the BlePopConstant popup types by checking its
 * length and header bytes. The bond state is consulted only for the 0x13 case.
 */
package com.telrotra.contro.gearphone.helper;

import com.syvovan.saas.common.utils.ObjectUtils;
import com.telrotra.contro.gearphone.helper.constant.BlePopConstant;

public class BleSignalToPopHelper {

    public static boolean isNeedHandleBleDevice(byte[] bleBeanBytes) {
        // Passes only arrays of at least 17 bytes whose first three bytes are 0x4c, 0x00 and 0x07.
        if (ObjectUtils.isEmpty(bleBeanBytes) || bleBeanBytes.length < 17 ||
                (bleBeanBytes[0] != 0x4c || bleBeanBytes[1] != 0x00 || bleBeanBytes[2] != 0x07)) {
            return false;
        } else {
            return true;
        }
    }

    public static int blueSignalToPopSwitch(byte[] bleBeanBytes, String mac) {

        if (ObjectUtils.isEmpty(bleBeanBytes) || bleBeanBytes.length < 17)
            return BlePopConstant.POP_TYPE_UN_CONNECT_EDP;

        if (bleBeanBytes[0] == (byte) 0x4c) {

            // Byte 3 selects the type. 0x13 gives connected or found-ear depending on the bond.
            // 0x0F gives connecting only when the array is longer than 17 bytes, so a 17-byte 0x0F
            // packet falls through to UN_CONNECT_EDP.
            if (bleBeanBytes[3] == (byte) 0x13) {

                if (BleComparHepler.isConnect(mac)) {
                    return BlePopConstant.POP_TYPE_CONNECTED;
                } else {
                    return BlePopConstant.POP_FOUND_EAR_TYPE;
                }

            } else if (bleBeanBytes.length > 17 && bleBeanBytes[3] == (byte) 0x0F) {
                return BlePopConstant.POP_TYPE_CONNECTING;
            } else {
                return BlePopConstant.POP_TYPE_UN_CONNECT_EDP;
            }
        } else {
            return BlePopConstant.POP_TYPE_NO_RESPONSE;
        }
    }
}
