/*
 * Holds network constants: a download directory under the app's external files folder, and string
 * keys naming app modules and client platforms.
 */
package com.syvovan.earphone.platform.module.constant;

import com.syvovan.saas.common.utils.AppTrace;

public class NetConstant {
    /**
     * Built once when the class loads; the trailing slash lets file names be appended directly.
     */
    public static final String DOWNlOAD_PATH = AppTrace.getApp().getExternalFilesDir("").getAbsolutePath() + "/hsjs/";


    public static class APP_LIST {
        public static String APP_NEWS="app_news";
        public static String APP_ZHCC="app_zhcc";
        public static String APP_GAMES="app_games";
        public static String APP_BBS="app_bbs";
        public static String APP_BLE="app_ble";

        public static String APP_PLATFORM_ANDROID = "Android";
        public static String APP_PLATFORM_IOS = "ios";
        public static String APP_PLATFORM_H5 = "H5";
    }


}
