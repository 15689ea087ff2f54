/*
 * Holds language codes, a country code and the key name "language" as string constants in a class
 * with no instances.
 */
package com.syvovan.saas.common.constant;

public class LanguageConstants {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LanguageConstants() {
    }

    /**
     * This constant is a key name, while the constants below are code values.
     */
    public static final String KEY_LANGUAGE = "language";
    /**
     * 中文简体
     */
    public static final String SIMPLIFIED_CHINESE = "zh";
    /**
     * 中文繁体
     */
    public static final String TRADITIONAL_CHINESE = "zh-hant";
    /**
     * 英文
     */
    public static final String ENGLISH = "en";
    /**
     * 英文(产品区域)
     */
    public static final String ENGLISH_PRODUCT_TYPE = "en_us";

    /**
     * 新加坡国家编码
     */
    public static final String SINGAPORE_CODE = "SG";

    /**
     * 印度尼西亚
     */
    public static final String INDONESIA = "in";
}
