package com.syvovan.earphone.platform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvovan.earphone.platform";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 146;
  public static final String VERSION_NAME = "2.0.46";
  // Field from build type: release
  public static final String bugly_key = "BUGLY_APP_ID";
  public static final String http_h5_share = "https://api.vendor.example/app/download/h5";
  public static final String main_http = "https://api.vendor.example/";
  public static final String http_yhfwxy = "https://api.vendor.example/app/xy/yhfwxy";
  public static final String http_ysxy = "https://api.vendor.example/app/xy/ysxy";
  public static final String http_yizc = "https://api.vendor.example/app/xy/yszc/zy";
}
