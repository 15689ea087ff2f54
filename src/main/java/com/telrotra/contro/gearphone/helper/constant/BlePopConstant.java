/*
 * Popup type codes. isCanChangePopType lets a popup move only to a larger code, so the numeric
 * order works as display priority, with NO_RESPONSE at -1000 below every other type.
 */
package com.telrotra.contro.gearphone.helper.constant;

public class BlePopConstant {
    /**
     * 连接断开
     */
    public static final int POP_TYPE_CLOSE = 7;
    /**
     * 未连接EDP, 或者没监听特俗的蓝牙信号
     */
    public static final int POP_TYPE_UN_CONNECT_EDP = 6;

    /**
     * 连接完成
     */
    public static final int POP_TYPE_COMPLETE = 4;

    /**
     * 连接中
     */
    public static final int POP_TYPE_CONNECTING = 3;

    /**
     * 已连接
     */
    public static final int POP_TYPE_CONNECTED = 5;

    /**
     * 长按三秒MAC
     */
    public static final int POP_LONG_KEY_3S = 2;

    /**
     * 寻耳
     */
    public static final int POP_FOUND_EAR_TYPE = 1;

    /**
     * 扫描显示类型
     */
    public static final int POP_SCAN_TYPE = 0;

    /**
     * 无响应
     */
    public static final int POP_TYPE_NO_RESPONSE = -1000;

}
