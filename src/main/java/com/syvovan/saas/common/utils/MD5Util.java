/*
 * Computes MD5 digests of byte arrays and UTF-8 strings, optionally salted, and renders results as
 * lowercase hex. Every digest goes through getDigest, which creates a new MessageDigest per call,
 * so callers share no digest state. When MD5 is unavailable, the byte-returning methods give an
 * empty array, and md5Hex(String) returns null on any exception.
 */
package com.syvovan.saas.common.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    /**
     * A fixed UTF-8 charset makes the same string hash the same on every device, whatever the
     * platform default charset is.
     */
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Indexing by a nibble value from 0 to 15 yields its lowercase hex digit.
     */
    private static final String HEX_CHARS = "0123456789abcdef";

    private MD5Util() {
    }

    /**
     * 获取一个MessageDigest对象，md5.
     */
    static MessageDigest getDigest() {
        try {
            // MessageDigest keeps running state between update and digest, so a new instance per
            // call keeps concurrent callers from mixing their inputs.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("MD5算法不存在", e);
            // Callers in this class turn this null into an empty byte array, either directly or
            // through md5(byte[]).
            return null;
        }
    }

    /**
     * 获取摘要，md5.
     *
     * @param input 要摘要的数据byte[]
     * @return byte[]
     */
    public static byte[] md5(byte[] input) {
        MessageDigest digest = getDigest();
        if (digest == null)
            return new byte[0];
        return digest.digest(input);
    }

    /**
     * 获取摘要，md5.
     *
     * @param input 要摘要的数据String
     * @return byte[]
     */
    public static byte[] md5(String input) {
        // A null input throws NullPointerException here; of the callers, only md5Hex(String)
        // catches it.
        return md5(input.getBytes(CHARSET));
    }

    /**
     * 摘要计算后再转成hex String, 即byte[]->hex String,
     */
    public static String md5Hex(byte[] input) {
        return HexUtil.bytesToHexString(md5(input));
    }

    /**
     * String -> md5 -> hex String
     * 直接返回md5摘要后的字符串
     *
     * @param input 要摘要的数据String
     * @return md5摘要后的字符串 String
     */
    public static String md5Hex(String input) {
        // This stays null when hashing throws, for example on a null input, so the caller gets
        // null rather than an exception.
        String ret = null;
        try {
            ret = HexUtil.bytesToHexString(md5(input));
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
        }
        return ret;
    }

    /**
     * 实现salt-based摘要
     * MessageDigest.update(input); return md.digest(salt);
     *
     * @param input 要摘要的数据byte[]
     * @param salt  盐
     * @return 摘要byte[]
     */
    public static byte[] md5Hex(byte[] input, byte[] salt) {
        MessageDigest md = getDigest();
        if (md == null)
            return new byte[0];
        // The input is fed first and the salt is passed to digest(), so the result equals MD5 of
        // the input bytes followed by the salt bytes, returned as raw 16 bytes rather than hex.
        md.update(input);
        return md.digest(salt);
    }


    /**
     * 字符串后面加盐，再MD5摘要返回
     *
     * @param textToHash 原字符串
     * @param salt       盐
     */
    public static String md5Hex(String textToHash, String salt) {
        // Null or empty text returns "" without hashing, and a null salt counts as empty; text
        // "abc" with salt "xy" is hashed as "abcxy".
        if (TextUtils.isEmpty(textToHash))
            return "";
        //加盐
        textToHash = textToHash + (salt == null ? "" : salt);
        //摘要
        return md5Hex(textToHash);
    }

    /**
     * @return 小写十六进制字符串
     */
    public static String toHexString(byte[] source) {

        StringBuilder resultSb = new StringBuilder();

        // Each byte produces exactly two characters, so the output is twice source.length long; a
        // null source throws NullPointerException.
        for (int i = 0; i < source.length; ++i) {
            // 取高四位
            resultSb.append(HEX_CHARS.charAt((source[i] >>> 4) & 0x0F));
            // 取低四位
            resultSb.append(HEX_CHARS.charAt(source[i] & 0x0F));
        }
        return resultSb.toString();
    }


}
