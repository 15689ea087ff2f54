/*
 * Static helpers for null-aware equality and emptiness checks, trimming and joining lists,
 * converting between ints and digit strings in bases 2 to 32, deriving one hex byte from a MAC
 * address, and reading the app's version name.
 */
package com.telrotra.contro.gearphone.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syvovan.saas.common.utils.AppTrace;

import java.util.List;
import java.util.Map;

public class DataUtils {

    public static <T> boolean isEqual(final T t1, final T t2){
        // Two nulls are equal, and null against non-null is not. When t1 is non-null its equals
        // decides, which includes the case where t2 is null.
        return  (t1 == null && t2 == null) || (t1 != null && t1.equals(t2));
    }

    public static <T> boolean isArrayNotEmpty(T[] data){
        return (data!=null && data.length > 0);
    }

    public static <T> boolean isListNotEmpty(List<T> data){
        return data != null && !data.isEmpty();
    }

    public static <T> boolean isListEmpty(List<T> data){
        return data == null || data.isEmpty();
    }

    public static <K,V> boolean isMapEmpty(Map<K, V> map){
        return map==null || map.isEmpty();
    }

    /**
     * Trims the list in place to its first element. A null or empty list is left unchanged.
     */
    public static <T> void removeAllExceptFirst(List<T> data){
        if(data != null && data.size() >= 1){
            T t = data.get(0);
            data.clear();
            data.add(t);
        }
    }

    public static String list2String(List<String> strList) {
        if(isListNotEmpty(strList)){
            String s = strList.toString();
            // Removes the surrounding brackets from List.toString, so ["a","b"] becomes "a, b".
            return s.substring(1,s.length()-1);
        }
        return "";
    }



    //2-32进制
    public static String decimal2Scale(int decimal, int scale) {
        if(2 > scale || scale > 32){
            throw new IllegalArgumentException("scale is not in range");
        }
        int num = decimal;
        String result = decimal == 0 ? "0" : "";
        while(num!=0){
            result = Character.forDigit(num%scale, scale) + result;
            num=num/scale;
        }
        return result;
    }



    public static int scale2Decimal(String n, int scale){
        // Only plain decimal digit strings pass. Each character is read as its decimal value and
        // multiplied by scale raised to its position, so "101" in base 2 gives 4 + 0 + 1 = 5.
        if (n == null || !n.matches("^\\d+$")) {
            throw new IllegalArgumentException("input is not a number");
        }
        if (2 > scale || scale > 32) {
            throw new IllegalArgumentException("scale is not in range");
        }
        String[] s = n.split("");
        int N=0;
        int len = s.length;
        for(int i=0;i<len;i++)
        {
            // Skips any empty element that split("") may produce, so it adds nothing to the sum.
            if(TextUtils.isEmpty(s[i])) continue;
            // 每一位乘以其位权后累加
            N+=Integer.valueOf(s[i])* Math.pow(scale,len-1-i);
        }
        return N;
    }
    /**
     * After the colons are removed, the hex pairs become "0xHH" tokens. Bytes 5+4, 3+2 and 1+0 are
     * summed in pairs, the first sum is multiplied by 105 and the other two are added. The low 8
     * bits are returned as lowercase hex with no padding. Fewer than six bytes throws
     * ArrayIndexOutOfBoundsException. Example: six 0x01 bytes give 2*105 + 2 + 2 = 214, which
     * returns "d6".
     */
    public static String getMacEncryPt(String mac) {
        if(mac==null)return "";
        mac=mac.replaceAll(":","");
        String macStr=cvtStr2Hex(mac);
        String[] split = macStr.split(" ");
        Long v0 = Long.parseLong(split[5].substring(2), 16);
        Long v1 = Long.parseLong(split[4].substring(2), 16);
        Long r0 = v0+v1;

        v0 = Long.parseLong(split[3].substring(2), 16);
        v1 = Long.parseLong(split[2].substring(2), 16);
        Long r1 = v0+v1;

        v0 = Long.parseLong(split[1].substring(2), 16);
        v1 = Long.parseLong(split[0].substring(2), 16);
        Long r2 = v0+v1;

        Long result = r0*3*5*7 +r1+r2;
        return  Long.toString(result&0xFF, 16);
    }
    /**
     * Each two-character pair becomes an upper-case "0xAB " token with a trailing space, and an
     * odd final character is dropped, so "a1b" gives "0xA1 ".
     */
    public static String cvtStr2Hex(String rssi) {
        if (rssi == null)return "";
        StringBuilder sb = new StringBuilder("");
        int len = rssi.length() / 2;
        for (int i = 0; i < len; i++) {
            sb.append("0x"+rssi.substring(i * 2, i * 2 + 2).toUpperCase() + " ");
        }
        return sb.toString();
    }

    public static String getVersionName(){
        PackageManager packageManager = AppTrace.getApp().getPackageManager();
        // This default is returned only when the package lookup throws NameNotFoundException.
        String versionName="v1.0.0";
        try {
            PackageInfo  packInfo = packageManager.getPackageInfo(AppTrace.getApp().getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
