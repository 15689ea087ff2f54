/*
 * Turns scanned beacon advertisements into popup actions by searching the beacon's toString2()
 * text for fixed hex codes and driving the WindowPopManager singleton. Each entry point tests
 * codes in a fixed order, so the first match wins, and checks the MAC stored under "kay_MAC" in
 * SPUtils to decide whether to pop up. Open and ear-out codes also save three level bytes under
 * "key_TC" through getEleList.
 */
package com.telrotra.contro.gearphone.module.popwindow;

import android.text.TextUtils;

import com.ixreno.contro.haiproseblelibrary.beacon.Beacon;
import com.ixreno.contro.haiproseblelibrary.search.SearchResult;
import com.ixreno.contro.haiproseblelibrary.tool.BluetoothUtils;
import com.ixreno.contro.haiproseblelibrary.tool.ByteUtils;
import com.telrotra.contro.gearphone.utils.GsonUtils;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.bean.BleHeadset;
import com.telrotra.contro.gearphone.helper.BleComparHepler;
import com.telrotra.contro.gearphone.helper.BleHeadsetHelper;
import com.telrotra.contro.gearphone.helper.BleSignalToPopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙操作蓝牙
 */
public class BlePopManager {


    /*蓝牙信号列表*/
    /*通用信号 ！有新增通用*/
    private static final String BLE_HZM_QW = "0201010DFF3F00";
    /*长按3s1*/
    private static final String BLE_LONG_PRESS_3S = "0DFF3F0004";


    /*第一次链接或者退出*/
    private static final String BLE_EAR_OUT = "0DFF3F0033";
    private static final String BLE_SINGLE_EAR_OUT = "0DFF3F0032";

    private static final String BLE_EAR_OUT_14 = "0DFF3F0033";
    private static final String BLE_SINGLE_EAR_OUT_14 = "0DFF3F0032";
    public static final String BLE_FIRST_OPEN = "0DFF3F0030";
    public static final String BLE_FIRST_OPEN_14 = "0DFF3F0030";
    private static final String BLE_MORE_OPEN = "0DFF3F0031";
    private static final String BLE_MORE_OPEN_14 = "0DFF3F0031";
    /**
     * Lowercase c while BLE_MORE_CLOSE_14 is uppercase; contains is case-sensitive, so testing
     * both accepts either spelling.
     */
    private static final String BLE_MORE_CLOSE = "0DFF3F003c";
    private static final String BLE_MORE_CLOSE_14 = "0DFF3F003C";
    /**
     * Same text as BLE_EAR_OUT; the 5S constant below equals BLE_MORE_CLOSE_14.
     */
    private static final String BLE_MORE_CLOSE_DOUBLE = "0DFF3F0033";
    private static final String BLE_MORE_CLOSE_DOUBLE_5S = "0DFF3F003C";

    /**
     * Returns 5 for a first-open code from a known bonded device or for any more-open code, 1 for
     * other first-open codes, 7 for close, 2 for long press and -1000 for no match; a string
     * holding several codes gets the first branch's value.
     */
    public int scanType(final Beacon beacon) {

        // str
        String str = beacon.toString2();
        LogUtil.d("BleShowWmHelper----str1###" + str);
        String key_mac = SPUtils.getInstance().getString("kay_MAC");

        //判断是否是项目蓝牙  **0DFF3F    0d 长度从ff 短码 0033无   0x???? 包括0004 8004
        if (str.contains(BLE_FIRST_OPEN)||str.contains(BLE_FIRST_OPEN_14)){
            //判断是否是第一次链接
            if(str.contains(BluetoothUtils.getMacAddr()) && !TextUtils.isEmpty(key_mac) && BluetoothUtils.isBondedDevices(key_mac)){
                // Needs all three: the text contains this phone's MAC from getMacAddr(), a MAC is
                // stored, and that stored MAC is bonded; missing any one gives 1.
                return 5;
            }else{
                return 1;
            }
        }else if(str.contains(BLE_MORE_OPEN)||str.contains(BLE_MORE_OPEN_14)){
            return 5;
        }else if(str.contains(BLE_MORE_CLOSE)||str.contains(BLE_MORE_CLOSE_14)||str.contains(BLE_MORE_CLOSE_14)){
            //判断为关盒
            return 7;
        }else if(str.contains(BLE_LONG_PRESS_3S) ){
            return 2;
        }
        return -1000;

    }


    /**
     * 项目专用蓝牙信号
     *
     * @param str
     * @return
     */
    public boolean isSelfBle(String str) {
        // Prefix match: the header must open the text, so the same bytes further in return false.
        if (str.startsWith(BLE_HZM_QW)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为第一次链接
     *
     * @param str
     * @return
     */
    public boolean isFirstConnect(String str) {
        // Uses startsWith, unlike the contains checks elsewhere, so a code found mid-string does
        // not count.
        return (str.startsWith(BLE_FIRST_OPEN) || str.startsWith(BLE_FIRST_OPEN_14) || str.startsWith(BLE_LONG_PRESS_3S));
    }


    /**
     * 获取信号 判断显示哪个
     *
     * @param beacon
     */
    public void showPopBle(Beacon beacon) {
        String str = beacon.toString2();
        LogUtil.d("BleShowWmHelper----str2###" + str);
        String key_mac = SPUtils.getInstance().getString("kay_MAC");
        // Close wins: it sets BluetoothUtils.isshow and destroys the popup; otherwise levels are
        // saved and showBack(5) runs only when a MAC is stored.
        if (str.contains(BLE_MORE_CLOSE) ||str.contains(BLE_MORE_CLOSE_14)||str.contains(BLE_MORE_CLOSE_DOUBLE_5S)) {
            //判断为关盒
            BluetoothUtils.isshow =true;
            WindowPopManager.getInstance().onDestroy(false);
        } else if (!TextUtils.isEmpty(key_mac)) {
            getEleList(beacon);
            WindowPopManager.getInstance().showBack(5);
        }

    }


    /**
     * 获取信号 判断显示哪个
     *
     * @param beacon
     */
    public void showConnectedBle(Beacon beacon) {
        String str = beacon.toString2();
        LogUtil.d("BleShowWmHelper----str3###" + str);
        String key_mac = SPUtils.getInstance().getString("kay_MAC");

        // Reverse of showPopBle: levels are always saved on open, but the popup shows only while
        // no MAC is stored.
        if (str.contains(BLE_MORE_OPEN)||str.contains(BLE_MORE_OPEN_14)) {
            //判断为开盒
            getEleList(beacon);
            //已存储mac则不弹窗
            if (!TextUtils.isEmpty(key_mac)) {
                return;
            }
            WindowPopManager.getInstance().showBack(5);
        }
        else if (str.contains(BLE_MORE_CLOSE )||str.contains(BLE_MORE_CLOSE_14)||str.contains(BLE_MORE_CLOSE_DOUBLE_5S)) {
            //判断为关盒
            WindowPopManager.getInstance().onDestroy(false);
        }
    }


    /**
     * 0 就是什么都不干
     * 显示就是1
     *
     * @param beacon
     * @return
     */
    public int getBleInt(final Beacon beacon) {
        // Every path returning 1 first saves levels via getEleList; the ear-out branches precede
        // close, so a string holding both yields 1.
        String str = beacon.toString2();
        LogUtil.d("BleShowWmHelper----str4###" + str);
        String key_mac = SPUtils.getInstance().getString("kay_MAC");

        //判断为第一次链接
        if (str.contains(BLE_FIRST_OPEN)||str.contains(BLE_FIRST_OPEN_14) || str.contains(BLE_LONG_PRESS_3S)) {
            getEleList(beacon);
            return 1;
        } else if (str.contains(BLE_MORE_OPEN) ||str.contains(BLE_MORE_OPEN_14)) {
            getEleList(beacon);
            return 1;
        }else if (str.contains(BLE_SINGLE_EAR_OUT)|| str.contains(BLE_SINGLE_EAR_OUT_14)){
            getEleList(beacon);
            if (!TextUtils.isEmpty(key_mac) && BluetoothUtils.isDeviceConnected(key_mac)) {
            }
            return 1;
        } else if (str.contains(BLE_EAR_OUT) || str.contains(BLE_EAR_OUT_14)) {
            getEleList(beacon);

            if (!TextUtils.isEmpty(key_mac) && BluetoothUtils.isDeviceConnected(key_mac)) {
            }
            return 1;
        } else if (str.contains(BLE_MORE_CLOSE) ||str.contains(BLE_MORE_CLOSE_14)|| str.contains(BLE_MORE_CLOSE_DOUBLE_5S)) {
            //判断为关盒
            BluetoothUtils.isshow = true;
            return 0;
        }
        return 0;
    }


    /**
     * Holder idiom: mInstance is built once, on the first getInstance() call, with class
     * initialisation guarding against races.
     */
    private static class ManagerInstance {
        private static final BlePopManager mInstance = new BlePopManager();
    }

    public static BlePopManager getInstance() {
        return BlePopManager.ManagerInstance.mInstance;
    }


    /**
     * 是否显示
     *
     * @return
     */
    public boolean isShow() {
        // Reflects WindowPopManager's popup only; nothing in this class tracks visibility.
        return WindowPopManager.getInstance().isShow();
    }

    private List<Integer> getEleList(Beacon beacon) {
        // Without a second item whose bytes reach index 5, nothing is saved and an empty list is
        // returned.
        if (beacon.mItems == null || beacon.mItems.size() < 2
                || beacon.mItems.get(1) == null
                || beacon.mItems.get(1).bytes == null
                || beacon.mItems.get(1).bytes.length < 6) {
            return new ArrayList<>();
        }
        List<Integer> eleList = new ArrayList<>();

        int rightEleInt = ByteUtils.ubyteToInt(beacon.mItems.get(1).bytes[3]);
        int tcEleInt = ByteUtils.ubyteToInt(beacon.mItems.get(1).bytes[4]);
        int leftEleInt = ByteUtils.ubyteToInt(beacon.mItems.get(1).bytes[5]);
        LogUtil.d("getEleList+++" + tcEleInt + "," + rightEleInt + "," + leftEleInt);
        // Stored as tc,right,left but returned as right,tc,left: bytes 3..5 of 100, 50, 90 store
        // "50,100,90" and return [100, 50, 90]. Callers in this class ignore the list and rely on
        // the stored string.
        SPUtils.getInstance().put("key_TC", tcEleInt + "," + rightEleInt + "," + leftEleInt);
        eleList.add(rightEleInt);

        eleList.add(tcEleInt);
        eleList.add(leftEleInt);
        return eleList;
    }


    /**
     * 获取mac地址
     *
     * @param beacon
     * @return
     */
    private String getBleMac(String scanRecord_str, Beacon beacon) {
        //9-14
        byte[] bleMacBt = ByteUtils.getBytes(beacon.mItems.get(0).bytes, 9, 14);
        // Copies the span 9 to 14 of the first item's bytes and renders it through
        // ByteUtils.byteToString.
        return ByteUtils.byteToString(bleMacBt);
    }



    /**
     * 根据蓝牙广播做对应处理
     * @param device            蓝牙对象
     * @param beacon            详细
     */
    private void toHandleBleDevice(SearchResult device, Beacon beacon) {

        BleHeadset newBleHeadset = new BleHeadset();
        BleHeadset holdBleHeadset = BleHeadsetHelper.getInstance().getHoldBleHeadset();
        // Other devices are dropped only once the held headset has a non-empty MAC; before that
        // any device passes.
        if(TextUtils.isEmpty(holdBleHeadset.getMacAddress())==Boolean.FALSE&&Boolean.FALSE.equals(BleComparHepler.isSameMac(holdBleHeadset.getMacAddress(),
                device.getAddress()))){
            LogUtil.d("dddd_不是相同设备 先丢弃 后续再根据状态处理");
            return;
        }
        byte[] scanRecord = beacon.mItems.get(0).bytes;
        LogUtil.v("tetete_mac ： " + GsonUtils.toJson(device.getAddress()));
        LogUtil.v("tetete ： " + GsonUtils.toJson(scanRecord));
        LogUtil.d("tetete_device ： " + GsonUtils.toJson(device));
        LogUtil.d("tetete_beacon ： " + GsonUtils.toJson(beacon));

        newBleHeadset.setMacAddress(device.getAddress());
        newBleHeadset.setName(device.getName());
        newBleHeadset.setSearchResult(device);
        newBleHeadset.setValid(true);

        // With no valid held headset, this device becomes the held one, time-stamped, and is
        // posted as JSON on the "bleHeadset" tag.
        if (BleHeadsetHelper.getInstance().getHoldBleHeadset().isValid() == Boolean.FALSE) {
            //全局双耳机为空 默认为 使用该蓝牙为全局蓝牙
            newBleHeadset.setTimeStamp(System.currentTimeMillis());
            BleHeadsetHelper.getInstance().setHoldBleHeadset(newBleHeadset);
            RxBus.get().post("bleHeadset", GsonUtils.toJson(newBleHeadset));
        } else {
            // Otherwise the scan record maps to a popup type; only a change that
            // isCanChangePopType allows is posted, and the held headset is not replaced here.
            Integer newHoldPopType = BleSignalToPopHelper.blueSignalToPopSwitch(scanRecord, device.getAddress());
            Boolean canChange = BleComparHepler.isCanChangePopType(holdBleHeadset.getHoldPopType(), newHoldPopType);
            if (canChange == Boolean.FALSE) {
                //不能修改pop类型 此次发送当前类型就行 可以保证心跳恢复
                newBleHeadset.setHoldPopType(holdBleHeadset.getHoldPopType());
            } else {
                newBleHeadset.setHoldPopType(newHoldPopType);
                RxBus.get().post("bleHeadset", GsonUtils.toJson(newBleHeadset));
            }
        }

    }


}
