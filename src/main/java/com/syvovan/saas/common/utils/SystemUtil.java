/*
 * Static, stateless helpers for device formatting: the default time zone as GMT offset text
 * wrapped for the locale's text direction, and dp-to-pixel conversion from a Context's display
 * density.
 */
package com.syvovan.saas.common.utils;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统工具类
 */

public class SystemUtil {
    /**
     * Every member is static, so no instances are made.
     */
    private SystemUtil() {
    }

    /**
     * 获取当前时区
     *
     * @return 时区信息
     */
    public static String getTimeZone() {
        Calendar mCalendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(dateCalendar.getTimeZone());
        mCalendar.set(dateCalendar.get(Calendar.YEAR), Calendar.DECEMBER,
                31, 13, 0, 0);
        // The result comes from getTimeZoneText with the default zone read from a fresh Calendar.
        return getTimeZoneText(dateCalendar.getTimeZone(), true);
    }

    /**
     * 获取TimeZone 文本
     *
     * @param timeZone timeZone
     * @return 文本
     */
    public static String getTimeZoneText(TimeZone timeZone, boolean includeName) {
        Date now = new Date();

        // "ZZZZ" gives the GMT offset as it applies at the current instant, so a daylight saving
        // shift in effect today changes the text.
        SimpleDateFormat gmtFormatter = new SimpleDateFormat("ZZZZ");
        gmtFormatter.setTimeZone(timeZone);
        String gmtString = gmtFormatter.format(now);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();

        boolean isRtl =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Directional marks keep the offset's sign and digits in order inside right-to-left text;
        // the direction comes from the default locale.
        gmtString = bidiFormatter.unicodeWrap(gmtString, isRtl ? TextDirectionHeuristics.RTL :
                TextDirectionHeuristics.LTR);
        return gmtString;
    }

    /**
     * 转换dp值为px单位的整数类型值
     *
     * @param context 上下文
     * @param dp      dp值
     * @return px值
     */
    public static int dp2px(Context context, int dp) {
        // The float result is density times dp, then truncated: 10 dp at density 2.625 gives
        // 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
