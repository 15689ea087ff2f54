/*
 * Holds the OTA download folder plus integer error and status codes. Error codes start at 1001 and
 * status codes run from 1 to 4, so the two sets never overlap.
 */
package com.telrotra.contro.gearphone.module.constant;

import com.syvovan.saas.common.utils.AppTrace;

public class OtaEarConstant {
    /**
     * Resolved once at class load from the app's external files directory, so the application must
     * already be available when this class is first touched.
     */
    public static final String DOWNlOAD_PATH = AppTrace.getApp().getExternalFilesDir("").getAbsolutePath()+"/xiaoQ/";

    public static final int OTA_ERROR_CHECK = 1001;
    public static final int OTA_ERROR_NO_ENOUGH_STORE = 1002;
    public static final int OTA_ERROR_P = 1003;
    public static final int OTA_ERROR_P2 = 1004;
    public static final int OTA_ERROR_ANC = 1005;
    public static final int OTA_ERROR_RSP_ERROR_IVALID_SCENE = 1006;
    public static final int OTA_ERROR_LOW_POWER = 1007;
    public static final int OTA_ERROR_SINGLE_EAR = 1010;

    public static final int OTA_STATUS_START = 1;
    public static final int OTA_STATUS_DOING = 2;
    public static final int OTA_STATUS_FINISH = 3;
    public static final int OTA_STATUS_REBOOT = 4;


}
