/*
 * Durations in seconds, each built from the unit before it, so DAY is 24 × 60 × 60 = 86400.
 */
package com.syvovan.saas.common.constant;

public class CacheConstants {

    private CacheConstants() {
    }

    /**
     * 秒数
     */
    public static final int SEC = 1;

    /**
     * 分钟秒数
     */
    public static final int MIN = 60 * SEC;
    /**
     * 小时秒数
     */
    public static final int HOUR = 60 * MIN;
    /**
     * 天数秒数
     */
    public static final int DAY = 24 * HOUR;
}
