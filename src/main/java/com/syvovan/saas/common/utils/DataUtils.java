/*
 * Static helpers for null-tolerant equality and emptiness checks, list-to-text joining, conversion
 * between ints and digit strings in bases 2 to 32, a one-byte code derived from a MAC address, and
 * the app's version name. For the MAC code, cvtStr2Hex turns the colon-free address into
 * space-separated "0xHH" tokens, which getMacEncryPt splits and parses back into byte values.
 */
package com.syvovan.saas.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;

public class DataUtils {

    private DataUtils() {
    }

    public static <T> boolean isEqual(final T first, final T second) {
        // Two nulls count as equal; a null first with a non-null second gives false, and otherwise
        // the first value's equals decides.
        return (first == null && second == null) || (first != null && first.equals(second));
    }

    public static <T> boolean isArrayNotEmpty(final T[] array) {
        return array != null && array.length > 0;
    }

    public static <T> boolean isListNotEmpty(final List<T> list) {
        return list != null && !list.isEmpty();
    }

    public static <T> boolean isListEmpty(final List<T> list) {
        return list == null || list.isEmpty();
    }

    public static <K, V> boolean isMapEmpty(final Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Removes all from the list except first.
     *
     * @param <T>  the generic type
     * @param list the list
     */
    public static <T> void removeAllExceptFirst(final List<T> list) {
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        // The first element is saved before clear so the list keeps its own head; on null or empty
        // the method has already returned.
        final T t = list.get(0);
        list.clear();
        list.add(t);
    }

    /**
     * List 转 String
     */
    public static String list2String(List<String> list) {
        if (isListNotEmpty(list)) {
            String toString = list.toString();
            // Strips the brackets from List.toString, so ["a", "b"] becomes "a, b".
            return toString.substring(1, toString.length() - 1);
        }

        return "";
    }

    /**
     * 10进制转任意进制
     *
     * @param content 10进制
     * @param scale   转换格式（2~32）进制
     */
    public static String decimal2Scale(int content, int scale) {
        if (2 > scale || scale > 32) {
            throw new IllegalArgumentException("scale is not in range");
        }
        int quotient = content;
        String result = content == 0 ? "0" : "";
        while (quotient != 0) {
            // Abs makes negative remainders valid digits; e.g. -10 in base 2 gives remainders
            // 0,1,0,1, built right to left as "1010", then prefixed to "-1010".
            result = Character.forDigit(Math.abs(quotient % scale), scale) + result;
            quotient = quotient / scale;

        }
        return content < 0 ? "-" + result : result;
    }


    /**
     * 任意进制转10进制
     *
     * @param content 自定义进制数
     * @param scale   要转换的进制范围（2~32）
     */
    public static int scale2Decimal(String content, int scale) {
        // The pattern allows only decimal digit characters, so letters and signs are rejected.
        if (content == null || !content.matches("^\\d+$")) {
            throw new IllegalArgumentException("input is not a number");
        }
        if (2 > scale || scale > 32) {
            throw new IllegalArgumentException("scale is not in range");
        }
        int result = 0;
        String[] split = content.split("");
        int length = split.length;
        for (int j = 0; j < length; j++) {
            // Each digit is weighted by scale to its position, e.g. "101" in base 2 gives 4+0+1=5;
            // the double from Math.pow is cast back by the compound assignment.
            result += Integer.valueOf(split[j]) * Math.pow(scale, (length - 1 - j));
        }
        return result;
    }


    public static String getMacEncryPt(String mac) {
        //原始mac转换为16进制
        String macHex = cvtStr2Hex(mac.replaceAll(":", ""));
        //拆分字节，按空格分开
        String[] macHexArr = macHex.split(" ");

        //是对字节加密算法的参数
        long s1 = 3, s2 = 5, s3 = 7;
        //hash1为最高两个字节之和，hash2为中间两个字节之和，hash3为最低两个字节之和
        long hash1 = (Long.parseLong(macHexArr[5].substring(2), 16)) + Long.parseLong(macHexArr[4].substring(2), 16);
        // Index 0 is the first address byte; substring(2) drops the "0x" prefix before parsing.
        long hash2 = (Long.parseLong(macHexArr[3].substring(2), 16)) + Long.parseLong(macHexArr[2].substring(2), 16);
        long hash3 = (Long.parseLong(macHexArr[1].substring(2), 16)) + Long.parseLong(macHexArr[0].substring(2), 16);
        //是对字节加密算法
        long code = (hash1 * s1 * s2 * s3) + hash2 + hash3;
        //取最低8位，转为16进制字符串并返回
        long lowWordMask = 0x000000ff;
        // E.g. 00:11:22:33:44:55 gives hash1=0x55+0x44=153, hash2=85, hash3=17, so
        // code=153*105+85+17=16167, whose low byte 39 is returned as "27".
        long c = code & lowWordMask;
        String result = Long.toString(c, 16);
        return result;
    }


    public static String cvtStr2Hex(String macStr) {
        if (macStr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        // Walks the string two characters at a time; a trailing odd character is not emitted.
        // "0a1B" gives "0x0A 0x1B ".
        for (int i = 0; i < macStr.length() / 2; i++) {
            int start = i * 2;
            String strHex = "0x" + macStr.substring(start, start + 2).toUpperCase() + " ";
            sb.append(strHex);
        }
        return sb.toString();
    }


    public static String getVersionName() {
        // Kept as the result when the package lookup throws NameNotFoundException.
        String versionName = "v1.0.0";
        PackageManager packageManager = AppTrace.getApp().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(AppTrace.getApp().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
