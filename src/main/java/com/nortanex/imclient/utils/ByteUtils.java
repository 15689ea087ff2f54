package com.nortanex.imclient.utils;

import java.nio.charset.Charset;

public class ByteUtils {
    public static String bytes2String(byte[] bytes, String charset) {
        return bytes == null ? null : new String(bytes, Charset.forName(charset));
    }

    public static byte[] string2Bytes(String string, String charset) {
        return string == null ? null : string.getBytes(Charset.forName(charset));
    }
}
