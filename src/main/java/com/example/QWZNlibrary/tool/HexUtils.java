package com.example.QWZNlibrary.tool;

/**
 * Byte helpers of the NZWQ frames. The int/char/double encoders give big-endian bytes (callers
 * reverse them with adverse for the wire); the decoders read the device's little-endian fields.
 */
public class HexUtils {

    /** Reversed copy. */
    public static byte[] adverse(byte[] src) {
        byte[] out = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = src[src.length - 1 - i];
        }
        return out;
    }

    /** Low 16 bits, high byte first. */
    public static byte[] charTobyte(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** 4 bytes, high byte first. */
    public static byte[] intTobyte(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** IEEE-754 bits, high byte first. */
    public static byte[] doubleTobyte(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (bits >> (56 - 8 * i));
        }
        return out;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] out = new byte[count];
        System.arraycopy(src, begin, out, 0, count);
        return out;
    }

    public static byte[] mergeBytes(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Lower-case hex, two digits per byte. */
    public static String bytes2Hex(byte[] src) {
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }

    /** Hex digits (either case) to bytes. */
    public static byte[] hex2Bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /** 2 bytes, low byte first. */
    public static short byte2short(byte[] b) {
        return (short) ((b[0] & 0xff) | ((b[1] & 0xff) << 8));
    }

    /** 8 bytes of IEEE-754 bits, low byte first. */
    public static double byteArrayToDouble(byte[] b) {
        long bits = 0;
        for (int i = 7; i >= 0; i--) {
            bits = (bits << 8) | (b[i] & 0xff);
        }
        return Double.longBitsToDouble(bits);
    }

    /** 4 bytes, low byte first, each taken unsigned. */
    public static int byteArrayToIntIgnoreSign(byte[] b) {
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    /**
     * msg followed by its CRC-16/KERMIT (poly 0x1021 reflected, init 0) over every byte after the
     * 4-byte sync word, low byte first.
     */
    public static byte[] byte_CRC(byte[] msg) {
        int crc = 0;
        for (int i = 4; i < msg.length; i++) {
            crc ^= msg[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return mergeBytes(msg, new byte[]{(byte) crc, (byte) (crc >> 8)});
    }
}
