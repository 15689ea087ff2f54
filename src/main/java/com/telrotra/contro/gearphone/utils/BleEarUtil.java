package com.telrotra.contro.gearphone.utils;

import com.syvovan.saas.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery levels of the earbuds as stored from the device's replies and adverts.
 */
public class BleEarUtil {

    /**
     * key_CC "left,right,case" (the CC= reply); 128 and more means charging and is taken off.
     */
    public static List<Integer> getEle() {
        String values = (String) SPUtils.getInstance().get("key_CC", "0,0,0");
        List<Integer> list = new ArrayList<>();
        for (String one : values.split(",")) {
            int data = Integer.parseInt(one.trim());
            if (data >= 128) {
                data = data - 128;
            }
            list.add(data);
        }
        return list;
    }

    /**
     * key_TC is stored "case,right,left"; the cards read [left, right, case]. Raw values are kept:
     * above 100 means charging.
     */
    public static List<Integer> getElePop() {
        String values = SPUtils.getInstance().getString("key_TC");
        List<Integer> list = new ArrayList<>();
        String[] split = values.split(",");
        if (split.length < 3) {
            return list;
        }
        list.add(Integer.parseInt(split[2].trim()));
        list.add(Integer.parseInt(split[1].trim()));
        list.add(Integer.parseInt(split[0].trim()));
        return list;
    }
}
