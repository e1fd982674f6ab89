/*
 * Turns an epoch-millisecond timestamp into a Chinese "time ago" label by subtracting it from the
 * current time. The first bracket the difference fits decides the unit. The count comes from
 * chained integer division (seconds, minutes, hours, days, 30-day months, 12-month years), and any
 * count of zero is raised to 1.
 */
package cn.com.torrara.util;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * 时间工具类
 **/
public class TimeAgoUtils {
    /**
     * Durations are in milliseconds, matching the difference computed in format.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    private static final String ONE_WEEK_AGO = "周前";

    /**
     * "x秒前"
     * "x分钟前"
     * "x小时前"
     * "昨天"
     * "x天前"
     * "x月前"
     * "x年前"
     */
    public static String format(long timeMillis) {
        // timeMillis is an epoch-millisecond timestamp. A timestamp in the future gives a negative
        // difference and is shown as "1秒前".
        long ms = TimeAgoUtils.getTimestampOfDateTime(LocalDateTime.now()) - timeMillis;
        if (ms < ONE_MINUTE) {//一分钟内
            long sec = toSeconds(ms);
            return (sec > 0 ? sec : 1) + ONE_SECOND_AGO;
        } else if (ms < ONE_MINUTE * 45) {//45分钟内
            long min = toMinutes(ms);
            return (min > 0 ? min : 1) + ONE_MINUTE_AGO;
        } else if (ms < ONE_DAY) {//一天内
            long hour = toHours(ms);
            return (hour > 0 ? hour : 1) + ONE_HOUR_AGO;
        } else if (ms < ONE_DAY * 2) {//两天内
            return "昨天";
        } else if (ms < ONE_DAY * 30) {//三十天内
            long day = toDays(ms);
            return (day > 0 ? day : 1) + ONE_DAY_AGO;
        } else if (ms < ONE_WEEK * 48) {//一年内
            long month = toMonths(ms);
            return (month > 0 ? month : 1) + ONE_MONTH_AGO;
        } else {
            // From 336 days on, 336 days gives 11 months / 12 = 0, raised to "1年前"; 400 days gives
            // 13 / 12 = 1.
            long year = toYears(ms);
            return (year > 0 ? year : 1) + ONE_YEAR_AGO;
        }
    }

    private static long toSeconds(long durationMillis) {
        return durationMillis / 1000L;
    }

    private static long toMinutes(long durationMillis) {
        return TimeAgoUtils.toSeconds(durationMillis) / 60L;
    }

    private static long toHours(long durationMillis) {
        return TimeAgoUtils.toMinutes(durationMillis) / 60L;
    }

    private static long toDays(long durationMillis) {
        return TimeAgoUtils.toHours(durationMillis) / 24L;
    }

    private static long toMonths(long durationMillis) {
        // 365L / 12L is integer division, so a month counts as 30 days.
        return TimeAgoUtils.toDays(durationMillis) / (365L / 12L);
    }

    private static long toYears(long durationMillis) {
        return TimeAgoUtils.toMonths(durationMillis) / 12L;
    }

    /**
     * 获取毫秒时间戳
     */
    public static long getTimestampOfDateTime(LocalDateTime localDateTime) {
        // Reads the local date-time in the system default zone, so now() converts back to the
        // current epoch millisecond.
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static void main(String[] args) {
    }

}
