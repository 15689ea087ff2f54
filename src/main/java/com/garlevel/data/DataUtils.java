/*
 * Decodes little-endian 16- and 32-bit integers from a byte array, the byte order the frame format
 * uses.
 */
package com.garlevel.data;

public class DataUtils {
    String TAG = this.getClass().getSimpleName();

    public static short byteToShort(byte[] b, int offset) {
        // Returns 0 for a null array or when fewer than two bytes remain at offset, so 0 alone
        // does not tell a short read from a real zero.
        if ((b == null) || (offset >= b.length) || ((b.length - offset) < 2))
            return 0;

        int value;
        // Masking with 0xFF stops sign extension, so bytes 0x34 0x12 give 0x1234.
        value = (b[offset + 0] & 0xFF) << 0;
        value |= (b[offset + 1] & 0xFF) << 8;
        return (short) value;
    }

    public static int byteToInt(byte[] b, int offset) {
        if ((b == null) || (offset >= b.length) || ((b.length - offset) < 4))
            return 0;

        int value;
        value = (b[offset + 0] & 0xFF) << 0;
        value |= (b[offset + 1] & 0xFF) << 8;
        value |= (b[offset + 2] & 0xFF) << 16;
        value |= (b[offset + 3] & 0xFF) << 24;
        return value;
    }
}
