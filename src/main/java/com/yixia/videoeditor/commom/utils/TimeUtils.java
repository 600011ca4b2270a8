package com.yixia.videoeditor.commom.utils;

import android.content.Context;

import com.yixia.videoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示与换算
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long lastClickTime;

    /** 秒级时间戳（小于 1e11）按秒换成毫秒 */
    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    /**
     * 相对时间：一分钟内“刚刚”，一小时内“n分钟前”，一天内“n小时前”，昨天“昨天”，
     * 今年内“MM-dd”，更早“yyyy-MM-dd”
     */
    public static String formatTime(long time, Context context) {
        return formatAgo(toMillis(time), System.currentTimeMillis());
    }

    private static String formatAgo(long millis, long now) {
        long diff = now - millis;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(then.getTime(), yesterday.getTime())) return "昨天";
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) return format(millis, "MM-dd");
        return format(millis, "yyyy-MM-dd");
    }

    /** 文本时间戳，解析不了时原样返回 */
    public static String formatTime(String time, Context context) {
        try {
            return formatTime(Long.parseLong(time.trim()), context);
        } catch (Exception e) {
            return time;
        }
    }

    /** 相对 now（毫秒）的时间：已过去的同 formatTime，未到的为剩余时间“n days/hours/minutes/seconds left” */
    public static String formatRelativeTime(long time, long now, Context context) {
        long millis = toMillis(time), left = millis - now;
        if (left < 0) return formatAgo(millis, now);
        if (left >= DAY) return context.getString(R.string.reward_endtime0, String.valueOf(left / DAY));
        if (left >= HOUR) return context.getString(R.string.reward_endtime1, String.valueOf(left / HOUR));
        if (left >= MINUTE) return context.getString(R.string.reward_endtime2, String.valueOf(left / MINUTE));
        return context.getString(R.string.reward_endtime3, String.valueOf(left / 1000));
    }

    /** 开始时间：yyyy-MM-dd HH:mm */
    public static String formatStartTime(long time, Context context) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    /** 文本时间戳的开始时间，解析不了时原样返回 */
    public static String formatStartTime(String time, Context context) {
        try {
            return formatStartTime(Long.parseLong(time.trim()), context);
        } catch (Exception e) {
            return time;
        }
    }

    /** 毫秒时间按 yyyy-MM-dd */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 秒数显示为 mm:ss，一小时以上 H:mm:ss */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 毫秒数显示为 mm:ss；withHour 为 true 时总是 HH:mm:ss */
    public static String formatDuration(long millis, boolean withHour) {
        long seconds = millis / 1000;
        if (!withHour) return formatDuration(seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "yyyy-MM-dd" 拆成 {年, 月, 日}，格式不对时为 null */
    public static int[] parseBirthday(String birthday) {
        if (birthday == null) return null;
        String[] parts = birthday.trim().split("-");
        if (parts.length != 3) return null;
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    /** 500 毫秒内的第二次点击 */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
