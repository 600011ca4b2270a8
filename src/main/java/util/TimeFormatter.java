/*
 * Formats and parses times given as epoch milliseconds or as second counts. It produces relative
 * labels in Chinese, date strings by pattern, mm:ss or hh:mm:ss durations, and the time elapsed
 * since a start given in seconds. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between calls.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description : 时间格式化工具
 */
public class TimeFormatter {

    public static String getFriendlyTime(long dateline /* milliseconds */) {

        // The age is in whole seconds. A time in the future gives a negative value and so falls
        // into the first branch.
        long dt = (System.currentTimeMillis() - dateline) / 1000;
        if (dt < 180) {
            return "刚刚";
        }
        if (dt < 3600) {
            // For example, 750 s gives 12 minutes, 7200 s gives 2 hours and 172800 s gives 2 days.
            // From 3 days on, the month, day and clock time are shown instead.
            return dt / 60 + "分钟前";
        }
        if (dt < 86400) {
            return dt / 3600 + "小时前";
        }
        if (dt < 259200) { // 3天内
            return dt / 86400 + "天前";
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            return df.format(new Date(dateline));
        }
    }

    /**
     * 格式化日期
     */
    public static String formatDate(long dateline /* milliseconds */) {
        return formatDate(dateline, "yyyy-MM-dd");
    }

    /**
     * 格式化日期
     *
     * @param dateline 日期
     * @param pattern  模式
     */
    public static String formatDate(long dateline /* milliseconds */, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        return df.format(new Date(dateline));
    }

    public static String formatDateTime(long dateline /* milliseconds */) {
        return formatDate(dateline, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDuration(long durationms) {
        return formatDurationSeconds(durationms / 1000);
    }

    /**
     * 格式化秒数
     *
     * @param duration 持续秒数
     */
    public static String formatDurationSeconds(long duration) {
        long second = duration;

        // Zero and negative durations show 00:00.
        if (second <= 0) {
            return "00:00";
        }

        // Exactly 3600 s takes the else branch and shows 60:00, while 3661 s shows 01:01:01.
        if (second > 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d",
                    second / 3600,
                    second % 3600 / 60,
                    second % 60);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d",
                    second / 60,
                    second % 60);
        }
    }

    public static Calendar getCalendar(long milliseconds) {
        // Locale.CHINA sets week rules such as the first day of the week. The time zone is the
        // device default.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(milliseconds);
        return calendar;
    }

    /**
     * 解析日期字符串
     *
     * @param date "yyyy-MM-dd"
     * @return milliseconds
     */
    public static long parseDate(String date) {
        return parseDate(date, "yyyy-MM-dd");
    }

    /**
     * 解析日期字符串
     * @param date 日期字符串
     * @param pattern 格式化格式
     * @return milliseconds
     */
    public static long parseDate(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // A parse error is printed and gives 0, the same value as the epoch itself.
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatElapsedSince(long secondEntry) {

        // A zero start and a start in the future both show 00:00.
        if (secondEntry == 0) return "00:00";

        long elapsed = (System.currentTimeMillis() / 1000) - secondEntry;

        if (elapsed < 0) return "00:00";
        long hour = elapsed / 3600;
        long minute = (elapsed % 3600) / 60;
        long second = elapsed % 60;

        String elapsedTime;

        // From 100 hours on, the hour field grows past two digits: 360000 s elapsed shows
        // 100:00:00. By contrast, 3725 s shows 01:02:05 and 125 s shows 02:05.
        if (hour >= 100) {
            elapsedTime = String.format(Locale.US, "%d:%02d:%02d", hour, minute, second);
        } else if (hour > 0) {
            elapsedTime = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            elapsedTime = String.format(Locale.US, "%02d:%02d", minute, second);
        }

        return elapsedTime;
    }
}
