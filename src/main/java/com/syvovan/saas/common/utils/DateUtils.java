/*
 * Static date helpers built on SimpleDateFormat and Calendar. They format epoch milliseconds or
 * Date values into the pattern strings declared below, parse such strings back, and compute day
 * boundaries. They use the device's default time zone unless a zone ID is passed. Each formatter
 * and Calendar is created inside the call that uses it, so no mutable state is shared between
 * calls. Parse failures that are caught are logged through LogUtils and mapped to "", 0 or null,
 * depending on the method. getTodayStart and getNextDayFourClockInMillis count times before
 * HOUR_OF_FOUR as the previous day, and the two "some days before" helpers offset from
 * getTodayStart, so they inherit that rule.
 */
package com.syvovan.saas.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 功能描述: 时间工具类
 */
public class DateUtils {
    // 英文时间-对应中文：年月日
    public static final String YEAR_DATE_CN = "yyyy年MM月dd日";
    /**
     * Same pattern as YYYY_MM_DD; it parses and prints text such as "2024-03-05".
     */
    public static final String YEAR_DATE_EN = "yyyy-MM-dd";
    public static final String YEAR_DATE = "yyyy/MM/dd";
    public static final String MMM_DD_YYYY = "MMM/dd/yyyy";
    public static final String DD_MM_YYY_HH_MM = "MMM/dd/yyyy HH:mm";
    public static final String DD_MM_YYY_HH_MM_SS = "MMM/dd/yyyy HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYYMMDD = "yyyyMMdd";
    /**
     * Same pattern string as YYYY_MM_DD_HH_MM_SS; the parse and UTC round-trip helpers below refer
     * to it by this name.
     */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYMMDDHHMMSS = "yyyyMMddHHmmss";
    public static final String HHMM = "HH:mm";
    public static final String HHMMSS = "HH:mm:ss";
    public final static String MM_DD = "MM-dd";
    public final static String YY_MM_DD = "yy-MM-dd";
    public final static String MM_DD_HHMM = "MM-dd HH:mm";
    public final static String YYYY_MM_DD = "yyyy-MM-dd";
    public final static String TIME_YEAR_BRITISH_FORMAT="dd/MM/yyyy";
    public final static String MM_YYYY = "MM/yyyy";
    public final static String YEAR_DATE_TIME_M = "yyyy-MM-dd HH:mm";
    /**
     * Single M and d print without zero padding, so 5 March 2024 becomes "2024.3.5".
     */
    public final static String YYYYMMD_DOT = "yyyy.M.d";
    public final static String YYYYMDHMS_DOT = "yyyy.MM.dd HH:mm:ss";

    /**
     * Day rollover hour for getTodayStart and getNextDayFourClockInMillis: any time before 04:00
     * is counted as belonging to the previous day.
     */
    public static final int HOUR_OF_FOUR = 4;//4左右

    /**
     * Only static members are used, so the private constructor blocks instances.
     */
    private DateUtils() {
    }

    /**
     * 获取当前时间yyyy-MM-dd HH:mm:ss.
     *
     * @return String
     */
    public static String getDateTime() {
        return getCustomTime(YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * Converts yyyy-MM-dd to yyyyMMdd, so "2024-03-05" becomes "20240305". Input that cannot be
     * parsed is logged and gives "". The default lenient parser rolls out-of-range fields over, so
     * "2024-13-05" yields "20250105".
     */
    public static String changeDateFormat1(String data) {
        String dataStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD);
            SimpleDateFormat sdf2 = new SimpleDateFormat(YEAR_DATE_EN);
            Date date = sdf2.parse(data);
            dataStr = sdf.format(date);
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        return dataStr;
    }

    /**
     * 获取今天0点的时间戳（4点之前按前一天计算）
     */
    public static long getTodayStart() {
        Calendar rightNow = Calendar.getInstance();
        int hourOfDay = rightNow.get(Calendar.HOUR_OF_DAY);
        // Before 04:00 the day moves back by one. A lenient Calendar turns day 0 into the last day
        // of the previous month, so 02:30 on 1 March gives the last day of February at 00:00.
        if (hourOfDay < HOUR_OF_FOUR) {//日期向前推一天
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            // The day is written back unchanged and only the time fields below move, so 10:00 on
            // the 5th gives the 5th at 00:00.
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH));
        }
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        return rightNow.getTimeInMillis();
    }

    /**
     * 下一个4点前1毫秒的时间戳
     */
    public static long getNextDayFourClockInMillis() {
        Calendar rightNow = Calendar.getInstance();
        int hourOfDay = rightNow.get(Calendar.HOUR_OF_DAY);
        // Before 04:00 the target is 04:00 today; from 04:00 on it is 04:00 tomorrow, with day
        // overflow rolling into the next month.
        if (hourOfDay < HOUR_OF_FOUR) {//如果小于4点对应当前天的4点
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH));
        } else {
            //日期向后推一天
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) + 1);
        }
        rightNow.set(Calendar.HOUR_OF_DAY, HOUR_OF_FOUR);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        // Subtracting 1 ms gives the last instant before the boundary, so 23:00 on 31 January
        // gives 1 February 03:59:59.999.
        return rightNow.getTimeInMillis() - 1;
    }


    /**
     * 获取现在时间的前几天0点的时间
     *
     * @param dayBy 预算 几天前
     * @return 结果0点时间
     */
    public static long getCurZeroBeforeDataTimeMillise(int dayBy) {
        // Starts from getTodayStart, so before 04:00 the count begins at yesterday's midnight. A
        // dayBy of 2 at 10:00 on the 5th gives the 3rd at 00:00, and a negative dayBy moves
        // forward.
        long zeroTime = getTodayStart();
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(zeroTime);
        rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) - dayBy);
        return rightNow.getTimeInMillis();
    }

    /**
     * 获取今天23.59.59的时间戳
     */
    public static long getTodayEnd() {
        Calendar rightNow = Calendar.getInstance();
        // Moves to tomorrow's midnight and subtracts 1 ms, giving today at 23:59:59.999. Unlike
        // getTodayStart, there is no 04:00 rule here.
        rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) + 1);
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        return rightNow.getTimeInMillis() - 1;
    }

    /**
     * 格式化时间
     *
     * @param stamp 时间戳
     * @return 具体时间
     */
    public static String formatTimeyyyyMMdd(long stamp) {
        // Zero and negative stamps, including the epoch itself, are treated as absent and give an
        // empty string.
        if (stamp <= 0) {
            return "";
        }
        String time = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DateUtils.YYYYMMDD);
            time = format.format(new Date(stamp));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return time;
    }

    /**
     * 格式化时间
     *
     * @param stamp 时间戳
     * @return 具体时间
     */
    public static String formatTime(long stamp) {
        if (stamp <= 0) {
            return "";
        }
        String time = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
            time = format.format(new Date(stamp));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return time;
    }

    /**
     * 获取日期.
     *
     * @return String
     */
    public static String getDate() {
        return getCustomTime(YEAR_DATE_EN);
    }

    public static String getDateBritishDateFormat() {
        return getCustomTime(TIME_YEAR_BRITISH_FORMAT);
    }

    /**
     * 获取时间.
     *
     * @return String
     */
    public static String getTime() {
        return getCustomTime("HH:mm:ss");
    }

    /**
     * 获取当前时间MM-dd HH:mm.
     *
     * @return String
     */
    public static String getMMddHHmmTime() {
        return getCustomTime(MM_DD_HHMM);
    }

    public static String getMMddHHmmTime(long timestamp) {
        return getCustomTime(timestamp, MM_DD_HHMM);
    }

    public static String getDateTime(long ts) {
        // Uses the default locale and zone, so 2024-03-05 14:30:45 local time prints as
        // "2024-03-05 14:30".
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_DATE_TIME_M);
        return sdf.format(new Date(ts));
    }


    /**
     * 按英文月份格式化时间
     *
     * @param style 为1时不显示秒
     * @return String
     */
    public static String getDdMmYyyyDateTime(long ts, int style) {
        String dataStr = "";


        // A ts of 0 or less skips formatting and returns the empty string.
        if (ts > 0) {
            Date date = new Date(ts);
            // Locale.ENGLISH keeps MMM as English month abbreviations, e.g. "Mar/05/2024
            // 14:30:00". Only style 1 drops the seconds.
            SimpleDateFormat sdf = new SimpleDateFormat(DD_MM_YYY_HH_MM_SS, Locale.ENGLISH);
            switch (style) {
                case 1://列表
                    sdf = new SimpleDateFormat(DD_MM_YYY_HH_MM, Locale.ENGLISH);//HH:mm
                    break;
            }
            dataStr = sdf.format(date);
        }
        return dataStr;


    }


    public static String getYYYYMMDDDateTime(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD);
        return sdf.format(new Date(ts));
    }

    public static String getDateTimeSs(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
        return sdf.format(new Date(ts));
    }

    /**
     * 获取自定义时间.
     *
     * @param format 时间格式化类型
     * @return String
     */
    public static String getCustomTime(String format) {
        Calendar calendar = Calendar.getInstance();
        // Formats the current moment in the default locale and zone, so text fields such as MMM
        // follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public static String getCustomTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String getCustomTime(Date time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * 在原日期上+1天--》yyyy-MM-dd 格式转换为格式 yyyyMMdd
     */
    public static String changeDateFormat5(String dataFor) {

        String dataStr = "";

        try {
            SimpleDateFormat sdfOld = new SimpleDateFormat(YEAR_DATE_EN, Locale.getDefault());
            Date dateOld = sdfOld.parse(dataFor);
            // Adds a fixed 86,400,000 ms to the parsed local midnight, so "2024-03-05" gives
            // "20240306".
            long date = dateOld.getTime() + 24 * 60 * 60 * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
            // A long is accepted here because DateFormat.format(Object) formats a Number as epoch
            // milliseconds.
            dataStr = sdf.format(date);

        } catch (ParseException e) {

            LogUtils.error(e.toString());

        }

        return dataStr;
    }

    /**
     * 日期转换  yyyy-MM-dd >》dd/MM/yyyy
     */

    public static String changeDateFormat6(String dataFor) {

        String dataStr = "";

        try {
            // "2024-03-05" becomes "05/03/2024"; a parse failure is logged and leaves "".
            SimpleDateFormat sdfOld = new SimpleDateFormat(YEAR_DATE_EN);
            Date dateOld = sdfOld.parse(dataFor);
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_YEAR_BRITISH_FORMAT);
            dataStr = sdf.format(dateOld);

        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        return dataStr;
    }

    /**
     * 日期转换  yyyyMMdd >》yyyy/MM/dd
     */
    public static String changeDateFormat2(String dataFor) {

        String dataStr = "";

        try {
            // "20240305" becomes "2024/03/05".
            SimpleDateFormat sdfOld = new SimpleDateFormat(YYYYMMDD);
            SimpleDateFormat sdf = new SimpleDateFormat(YEAR_DATE);
            Date time = sdfOld.parse(dataFor);
            dataStr = sdf.format(time);
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        return dataStr;
    }

    public static String changeDateFormat3(String dataFor) {

        String dataStr = "";

        try {
            // "2024-03-05" becomes "2024年03月05日".
            SimpleDateFormat sdfOld = new SimpleDateFormat(YEAR_DATE_EN);
            SimpleDateFormat sdf = new SimpleDateFormat(YEAR_DATE_CN);
            Date time = sdfOld.parse(dataFor);
            dataStr = sdf.format(time);
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        return dataStr;
    }


    public static String getHandTime(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat(HHMM);
        return sdf.format(new Date(ts));
    }

    public static String getYyyyMmDd(long ts) {
        return new SimpleDateFormat(YEAR_DATE_EN).format(new Date(ts));
    }

    /**
     * 格式化时间
     *
     * @param time  时间差
     * @param day   天文字
     * @param hour  时文字
     * @param min   分文字
     * @param limit 时间文字前缀
     * @return 格式化的时间差
     */
    public static String getFormatTime(long time, String limit, String day, String hour, String min) {
        StringBuilder builder = new StringBuilder();
        // All three units come from the same duration: whole days, then leftover hours mod 24 and
        // minutes mod 60, with seconds dropped. For 90,061,000 ms (1 d 1 h 1 min 1 s) the result
        // is limit + "1" + day + "1" + hour + "1" + min.
        long dayUnit = time / (1000L * 60 * 60 * 24);//天数单位
        long hourUnit = (time / (1000L * 60 * 60)) % 24;  //小时单位
        long minuteUnit = (time / (1000L * 60)) % 60;   //分钟单位

        boolean flag = false;
        builder.append(limit);

        // Zero units are skipped, so exactly two days prints only "2" + day.
        if (dayUnit > 0) {
            builder.append(dayUnit).append(day);
            flag = true;
        }

        if (hourUnit > 0) {
            builder.append(hourUnit).append(hour);
            flag = true;
        }

        if (minuteUnit > 0) {
            builder.append(minuteUnit).append(min);
            flag = true;
        }

        // When every unit is zero or negative, as for anything under a minute or for a negative
        // duration, the text shows 1 minute instead of nothing after the prefix.
        if (!flag) {
            builder.append("1" + min);
        }
        return builder.toString();
    }

    /**
     * 获取interval天前的时间
     *
     * @param interval 间隔
     * @return Calendar
     */
    public static Calendar getDateforInterval(int interval) {
        Calendar calendar = Calendar.getInstance();
        // add keeps the time of day, so an interval of 1 at 15:20 gives yesterday at 15:20; a
        // negative interval goes forward.
        calendar.add(Calendar.DAY_OF_YEAR, -interval);
        return calendar;
    }

    /**
     * 获取近60天的时间
     *
     * @return Calendar
     */
    public static Calendar getIntervalTwoMonthCalendar() {
        Calendar intervalTwoMonth = getDateforInterval(60);
        // Hour, minute and second are zeroed, but MILLISECOND keeps its value from the moment of
        // the call.
        intervalTwoMonth.set(Calendar.HOUR_OF_DAY, 0);
        intervalTwoMonth.set(Calendar.MINUTE, 0);
        intervalTwoMonth.set(Calendar.SECOND, 0);
        return intervalTwoMonth;
    }

    /**
     * 判断日选择范围
     *
     * @param start  起始值
     * @param check  选中值
     * @param finish 结束值
     * @return 是否在选中范围之内
     */
    public static boolean isInselectRange(Calendar start, Calendar check, Calendar finish) {
        // Both bounds are exclusive and compared to the millisecond, so a check equal to start or
        // finish returns false.
        return check.after(start) && check.before(finish);

    }

    /**
     * 是否是选中的日
     *
     * @param calendar 日
     * @param isChoose 是否已选中
     * @param month    选中月
     * @param day      选中日
     * @return 是否是选中日
     */
    public static boolean isSelectDay(Calendar calendar, boolean isChoose, int month, int day) {
        // An already chosen day matches without looking at the date.
        if (isChoose) {
            return true;
        }
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month argument. The
        // year is not compared, so 5 March of any year matches month 3, day 5.
        int choiceMonth = calendar.get(Calendar.MONTH) + 1;
        int choiceDay = calendar.get(Calendar.DAY_OF_MONTH);
        return choiceMonth == month && choiceDay == day;
    }

    /**
     * 获取指定日期的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // With the two-letter year, a two-digit year is placed within 80 years before and 20
            // years after now, and a four-digit year is read literally. So both "24-03-05" and
            // "2024-03-05" read as 5 March 2024. A failure is logged and returns "".
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            LogUtils.error(e.toString());
            return "";
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Lenient day overflow rolls into the next month, so "2024-02-29" gives "2024-03-01"; the
        // output always has a four-digit year.
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return dayAfter;
    }

    /**
     * 获取指定日期的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            LogUtils.error(e.toString());
            return "";
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Day 0 rolls back to the previous month's last day, so "2024-03-01" gives "2024-02-29".
        c.set(Calendar.DATE, day - 1);

        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * 获取今天0点的Calendar
     */
    public static Calendar getTodayCalendar() {
        // Year, month and day are copied from a second instance taken at nearly the same moment,
        // then hour, minute and second are zeroed. MILLISECOND is left as it was at the call.
        Calendar calendar = Calendar.getInstance();
        Calendar refreshCalendar = Calendar.getInstance();
        refreshCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        refreshCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        refreshCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        refreshCalendar.set(Calendar.HOUR_OF_DAY, 0);
        refreshCalendar.set(Calendar.MINUTE, 0);
        refreshCalendar.set(Calendar.SECOND, 0);

        return refreshCalendar;
    }

    /**
     * Day日历
     * month 起始值为1
     */
    public static Calendar getdayCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based and converted for Calendar.MONTH. Out-of-range values roll over
        // leniently, so month 13 of 2024 becomes January 2025. Milliseconds are not reset.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar;
    }


    /**
     * 判断日期是否是今天
     */
    public static boolean isToday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar today = Calendar.getInstance();
        // Compares year, month and day in the default zone only; the time of day is ignored.
        return (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c
                .get(Calendar.MONTH) == today.get(Calendar.MONTH) && c
                .get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获得指定日期加若干天后的时间
     */
    public static Date getSomeDay(Date date, int Day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A negative Day moves back, and the time of day is kept.
        c.add(Calendar.DATE, Day);
        return c.getTime();
    }

    /**
     * 获取今天零点之前的日期的起始时间值
     */
    public static long getBeforSomeDayStartTime(int someDays) {
        // Counts back from getTodayStart, so the 04:00 rule applies: before 04:00, someDays 1
        // gives the midnight two calendar days back.
        long zeroTime = getTodayStart();
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(zeroTime);
        rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) - someDays);
        return rightNow.getTimeInMillis();
    }

    /**
     * 时间戳转为时间
     */
    public static String stampToDate(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
        // Long.parseLong throws NumberFormatException for null or non-numeric text, and it is not
        // caught here.
        long lt = Long.parseLong(time);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 判断时间是否超过24小时
     */
    public static boolean isMoreThan24Hours(long time) {
        long currentTime = System.currentTimeMillis();
        long differenceTime = currentTime - time;
        // Whole days by integer division, so this is true once 24 hours have passed. At 23 h the
        // quotient is 0 and the result is false. A future time gives a negative value and false.
        long daysBetween = differenceTime / (24 * 60 * 60 * 1000);
        return daysBetween >= 1;
    }

    /**
     * 计算格式化时间
     */
    public static String formatTime(long stamp, String pattern) {
        if (stamp <= 0) {
            return "";
        }
        String time = "";
        try {
            // An invalid or null pattern throws inside the try; the exception is dropped without
            // logging and "" is returned.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            time = format.format(new Date(stamp));
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 将字符串转为时间戳
     */
    public static Long date2TimeStamp(String user_time) {
        try {
            // Parses in the default zone, so the result is local midnight of that date. On failure
            // it is logged and 0 is returned, the same value as the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            return Long.valueOf(str);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return 0L;
    }

    /**
     * 获取时间
     */
    public static Date getDateTime(String dateTime) {
        return getDateByFormat(dateTime, DATE_TIME);
    }

    /**
     * 按指定格式把字符串日期转为 Date
     */
    public static Date getDateByFormat(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // Returns null when parsing fails, so callers need a null check.
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 根据当前日期向前推，得到之前某一天的日期
     *
     * @param num 0当前，-1前一天
     */
    public static Date getDateByNum(int num) {
        Date dateFrom = new Date();
        Calendar calendarFrom = new GregorianCalendar();
        calendarFrom.setTime(dateFrom);
        // num 0 is now, and -1 is the same time yesterday.
        calendarFrom.add(Calendar.DATE, num);
        dateFrom = calendarFrom.getTime();

        return dateFrom;
    }

    /**
     * 根据Date来获取 04-25这种时间格式的数据
     */
    public static String getMMDDByDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.MM_DD);
        return sdf.format(date);  //获取时间的日期
    }

    public static Long dateTimeStamp(String user_time, String timeZone) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
            // An empty or null timeZone keeps the default zone. TimeZone.getTimeZone returns GMT
            // for an unknown ID rather than failing.
            if (!TextUtils.isEmpty(timeZone)) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            return Long.valueOf(String.valueOf(sdf.parse(user_time).getTime()));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return 0L;
    }

    /**
     * 获取今天是星期几
     */
    public static int getWeekdayNow() {
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取 MM/yyyy 格式的日期字符串
     *
     * @param date 日期
     */
    public static String getMMYYYYByDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.MM_YYYY);
        return sdf.format(date);
    }

    /**
     * 获取若干个月前那个月1日0点的时间
     *
     * @param months 月数
     */
    public static Date getLastMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // The month moves first, then the day is pinned to 1 and the time zeroed. months 0 gives
        // the first of the current month, and months 1 on 31 March gives 1 February 00:00.
        calendar.add(Calendar.MONTH, -months);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 根据日期字符串获取当天的起始时间
     * 例如MM-DD 00:00:00
     *
     * @param dateStr yyyy-MM-dd
     */
    public static long getSameDayStartTimeByDes(String dateStr) {
        // Returns local midnight of dateStr, or 0 if it cannot be parsed.
        return DateUtils.date2TimeStamp(dateStr);
    }

    /**
     * 根据日期字符串获取当天的起始时间+一天-1毫秒
     * 例如MM-DD 23:59:59
     *
     * @param dateStr yyyy-MM-dd
     */
    public static long getSameDayEndTimeByDes(String dateStr) {
        long  onDayStart = DateUtils.date2TimeStamp(dateStr);
        // A failed parse gives 0, and a date before 1970 gives a negative start; both are returned
        // unchanged. Otherwise "2024-03-05" gives its local midnight plus 86,399,999 ms, that is
        // 23:59:59.999.
        if (onDayStart > 0){
            long oneDayTime = 86400000L;
            return onDayStart+oneDayTime-1;
        }
        return onDayStart;
    }

    /**
     * 判断是否闰年
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    /**
     * 返回今日起始时间戳
     */
    public static long getTodayStartTimeMills() {
        // There is no 04:00 rule here, unlike getTodayStart: at 02:00 this still returns today's
        // midnight.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date());
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        return rightNow.getTime().getTime();
    }

    public static Date getDate(String dateStr, String timeZone) {
        Date destDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A null or empty zone keeps the default zone; returns null when parsing fails.
            if (timeZone != null && timeZone.length() > 0) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            destDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.error(" getDateLong ParseException");
        }
        return destDate;
    }

    /**
     * 过滤开始时间  转UTC 时间戳
     */
    public static long searchStartTimeToUTC(String startTime) {
        // Parses startTime in the default zone, giving local midnight, then passes it through
        // getYMDHMSDateLong with "UTC".
        long ymdDateLong = getDateLong2(startTime, null);
        return getYMDHMSDateLong(ymdDateLong, "UTC");
    }

    public static long searchEndTimeLong(String endTime) {
        // End of the same day: start plus 86,400,000 minus 1 ms.
        return searchStartTimeToUTC(endTime) + 86400000L - 1;
    }

    public static long getYMDHMSDateLong(long dateLong, String timeZone) {
        // Formats dateLong as yyyy-MM-dd HH:mm:ss in timeZone and hands the text to
        // getDateUTCLong, which parses it in the same zone. The result is dateLong truncated to
        // whole seconds.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME);
        if (timeZone != null && timeZone.length() > 0) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        String date = sdf.format(new Date(dateLong));
        return getDateUTCLong(date, timeZone);
    }


    public static long getDateUTCLong(String dateStr, String timeZone) {
        // Returns 0 when parsing fails; a null or empty timeZone means the default zone.
        long dateLong = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME);
            if (timeZone != null && timeZone.length() > 0) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            Date date = sdf.parse(dateStr);
            dateLong = date.getTime();
        } catch (ParseException e) {
            LogUtils.error(e);
        }
        return dateLong;
    }

    public static long getYMDDateLong(long dateLong, String timeZone) {
        // Formats dateLong as a date in timeZone and reparses it in the same zone, giving that
        // day's midnight there: with "UTC", 2024-03-05T15:00Z becomes 2024-03-05T00:00Z.
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_DATE_EN);
        if (timeZone != null && timeZone.length() > 0) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        String date = sdf.format(new Date(dateLong));
        return getDateLong2(date, timeZone);
    }

    public static long getDateLong2(String dateStr, String timeZone) {
        // Returns 0 when parsing fails; a null or empty timeZone means the default zone.
        long dateLong = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YEAR_DATE_EN);
            if (timeZone != null && timeZone.length() > 0) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            Date date = sdf.parse(dateStr);
            dateLong = date.getTime();
        } catch (ParseException e) {
            LogUtils.error(e.toString() + " getDateLong ParseException");
        }
        return dateLong;
    }

    /**
     * 判断是否超过24小时
     */
    public static boolean isMoreThan24Hours2(long createdMillis) {
        // Unlike isMoreThan24Hours, exactly 24 h returns false: day must exceed 1, or equal 1 with
        // a nonzero remainder. 25 h gives day 1 and remainder 3,600,000, so true; a future time
        // gives a negative difference and false.
        long currentMillis = System.currentTimeMillis();
        long diffMillis = currentMillis - createdMillis;
        long oneDayMillis = 86400000L;
        long day = diffMillis / oneDayMillis;
        long hourMillis = diffMillis % oneDayMillis;
        return day > 1 || (day == 1 && hourMillis > 0);
    }

    public static String getDate(long currentTimeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
    }

    public static String getDateBritishDateFormat(long currentTimeMillis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(currentTimeMillis));
    }

    /**
     * 获取起始日期的起始时间
     */
    public static long getDateStartTime(String searchStartTime, final String pro) {
        long startTime = 0;
        try {
            // Only ParseException is caught, so a bad pattern in pro throws
            // IllegalArgumentException from the constructor. A parse failure returns 0.
            startTime = new SimpleDateFormat(pro).parse(searchStartTime).getTime();
        } catch (ParseException e) {
            LogUtils.error(e);
        }
        return startTime;
    }

    public static long getDateEndTime(String searchEndTime, String pro) {
        long oneDayTime = 86400000L;
        // If parsing fails the start is 0, so this returns 86,399,999 rather than 0.
        return getDateStartTime(searchEndTime, pro) + oneDayTime - 1;
    }

    /**
     * 格式化时间
     *
     * @param stamp   时间戳
     * @param pattern 格式
     */
    public static String formatTimeyyyyMMddDot(long stamp, String pattern) {
        // Same as formatTime(long, String), except that exceptions are logged.
        if (stamp <= 0) {
            return "";
        }
        String time = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            time = format.format(new Date(stamp));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return time;
    }
    public static String getDateOfYear(){
        // Current year as four digits; getDateOfMonth and getDateOfDay below give zero-padded
        // two-digit values such as "03".
        return getCustomTime("yyyy");
    }
    public static String getDateOfMonth(){
        return getCustomTime("MM");
    }

    public static String getDateOfDay() {
        return getCustomTime("dd");
    }
}
