package app.util;

/**
 * Hex text to bytes.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * "0A FF" with separator " " gives {0x0A, (byte) 0xFF}. Empty text gives no bytes; a part that
     * is not a hex byte throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex, String separator) {
        if (hex == null || hex.trim().isEmpty()) {
            return new byte[0];
        }
        String[] parts = hex.trim().split(java.util.regex.Pattern.quote(separator) + "+");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int v = Integer.parseInt(parts[i].trim(), 16);
            if (v < 0 || v > 0xFF) {
                throw new NumberFormatException("not a byte: " + parts[i]);
            }
            out[i] = (byte) v;
        }
        return out;
    }
}
