/*
 * Static switch for app-side image loading plus a relative image folder path.
 */
package com.realsil.sample.audioconnect.ota;

public class OtaConfig {
    public static boolean loadImageFromApp = true;
    public static final String OTA_IMAGES_PATH = "BBPro/ota/";
}
