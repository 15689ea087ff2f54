package com.garlevel.data;

import java.util.zip.CRC32;

/**
 * CRC-32 of a frame, from the magic up to (not including) the CRC field.
 */
public class DataCRC {
    public static int calc_crc32(byte[] buf, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(buf, offset, length);
        return (int) crc.getValue();
    }
}
