package com.ixreno.contro.haiproseblelibrary.tool;

import java.util.Arrays;

/**
 * REPLACEMENT (renamed BLE search library): byte helpers.
 */
public class ByteUtils {

    public static int ubyteToInt(byte b) {
        return b & 0xff;
    }

    /** bytes[start..end], both ends included. */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end + 1);
    }

    /** Upper-case hex. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
