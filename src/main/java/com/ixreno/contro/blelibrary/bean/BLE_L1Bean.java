package com.ixreno.contro.blelibrary.bean;

/**
 * L1 (transport) header in front of every L2 packet, 8 bytes:
 * magic 0xAB, flags 0x00, L2 length (2, high byte first), CRC-16/CCITT-FALSE of the L2 bytes (2,
 * high byte first), sequence id (2, high byte first).
 */
public class BLE_L1Bean {
    public static final int MAGIC = 0xAB;
    public static final int HEADER_LENGTH = 8;

    public byte[] MessagePack(int seqId, byte[] l2) {
        int length = l2 == null ? 0 : l2.length;
        int crc = crc16(l2, 0, length);
        return new byte[]{(byte) MAGIC, 0x00,
                (byte) (length >> 8), (byte) length,
                (byte) (crc >> 8), (byte) crc,
                (byte) (seqId >> 8), (byte) seqId};
    }

    /**
     * Length of the L2 part that follows the header in frame.
     */
    public static int bodyLength(byte[] frame) {
        return ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
    }

    /**
     * True when frame is one whole L1 packet whose CRC matches its L2 part.
     */
    public static boolean isValid(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH || (frame[0] & 0xff) != MAGIC
                || frame.length != HEADER_LENGTH + bodyLength(frame)) {
            return false;
        }
        int crc = ((frame[4] & 0xff) << 8) | (frame[5] & 0xff);
        return crc == crc16(frame, HEADER_LENGTH, frame.length - HEADER_LENGTH);
    }

    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
