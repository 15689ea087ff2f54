/*
 * String constants only, with no logic. Most are key names with a key_ prefix; for example,
 * AncListAdapter reads KEY_CS through SPUtils to restore its selected row. Callers should use
 * these constants rather than retyping the strings, because several values do not match their
 * constant names.
 */
package com.telrotra.contro.gearphone.module.constant;

public class EarPhone {
    public static final String EAR_KEY = "earKey";
    /**
     * The constant is spelled KAY_MAC and its stored value is "kay_MAC", which breaks the key_
     * prefix pattern used by its neighbours.
     */
    public static final String KAY_MAC = "kay_MAC";
    public static final String KEY_CA = "key_CA";
    public static final String KEY_CB = "key_CB";
    public static final String KEY_SN = "key_SN";
    public static final String KEY_SNL = "key_SNL";
    public static final String KEY_SNR = "key_SNR";
    public static final String KEY_CC = "key_CC";
    /**
     * KEY_CC_BLE holds "key_CC_02", not a value derived from its own name.
     */
    public static final String KEY_CC_BLE = "key_CC_02";
    public static final String KEY_CD = "key_CD";
    public static final String KEY_CE = "key_CE";
    public static final String KEY_CF = "key_CF";
    public static final String KEY_CG = "key_CG";
    public static final String KEY_CH = "key_CH";
    public static final String KEY_CI = "key_CI";
    public static final String KEY_CI_L = "key_CI_L";
    public static final String KEY_CI_R = "key_CI_R";
    public static final String KEY_CI_K = "key_CI_K";
    public static final String KEY_CJ = "key_CJ";
    public static final String KEY_CJ_L = "key_CJ_L";
    public static final String KEY_CJ_R = "key_CJ_R";
    public static final String KEY_CK = "key_CK";
    public static final String KEY_CL = "key_CL";
    public static final String KEY_CM = "key_CM";
    public static final String KEY_CN = "key_CN";
    public static final String KEY_CO = "key_CO";
    public static final String KEY_CP = "key_CP";
    public static final String KEY_CQ = "key_CQ";
    public static final String KEY_CR = "key_CR";
    public static final String KEY_CS = "key_CS";
    public static final String KEY_CS_GAIN = "key_CS_Gain";
    public static final String KEY_sb_down_noise = "key_sb_down_noise";
    public static final String KEY_sb_full_noise = "key_sb_full_noise";
    public static final String KEY_TC = "key_TC";
    public static final String KEY_VER = "key_VER";
    public static final String KEY_CH_V = "key_CH_V";
    public static final String KEY_CB_VER = "key_CB_VER";
    /**
     * Unlike the keys above, these three hold version text itself rather than a key name.
     */
    public static final String OLD_VER_04E = "G3P_HZ_A19_WS22_EQ0";
    public static final String OLD_VER_03E = "A3G_BY_G02_SY22_EQ0";
    public static final String DEFAULT_VERSION = "1_1_1_1_1_0_20220905_L";

    /**
     * DEV_BEAN, DEV_ADDRESS and KEY_MAP_GPS use plain names without the key_ prefix, so they
     * cannot clash with the key_ entries.
     */
    public static final String DEV_BEAN = "dev_bean";
    public static final String DEV_ADDRESS = "dev_address";
    public static final String KEY_MAP_GPS = "map_gps";

    public static final String KEY_SAVE_OTA = "key_save_ota";


}
