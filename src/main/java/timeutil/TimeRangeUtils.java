/*
 * Clock helpers: isNightNow tests the current time of day against 22:00 to 06:00, and isSameDay
 * compares epoch millisecond timestamps by calendar date in the default time zone.
 */
package timeutil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间范围工具类
 */
public class TimeRangeUtils {

    /**
     * 检查指定时间是否在跨夜时段内（晚于开始时间或早于结束时间）
     */
    public static boolean isInOvernightRange(Date currentTime, Date startTime, Date endTime) {
        // Bounds are strict: 22:00 exactly gives false, 22:01 and 05:59 give true, 06:00 false.
        // Assumes start lies later in the day than end.
        Calendar now = Calendar.getInstance();
        now.setTime(currentTime);

        Calendar start = Calendar.getInstance();
        start.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // 对于22:00-06:00这样的时间段，当前时间只要在22:00之后 或 06:00之前即为在范围内
        return now.after(start) || now.before(end);
    }

    /**
     * 判断当前时间是否处于夜间时段（22:00至次日06:00）
     */
    public static boolean isNightNow() {
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date currentTime = null;
        Date nightStart = null;
        Date morningEnd = null;

        try {
            // Formatting then parsing with HH:mm drops the date, so all three values share one day
            // and compare by time of day only.
            currentTime = timeFormat.parse(timeFormat.format(new Date(System.currentTimeMillis())));
            nightStart = timeFormat.parse("22:00");
            morningEnd = timeFormat.parse("06:00");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInOvernightRange(currentTime, nightStart, morningEnd);
    }

    /**
     * 判断两个时间戳是否在同一天
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(timestamp1));

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp2));

        // 23:59 and 00:01 on the next day differ in DAY_OF_MONTH and give false, though only two
        // minutes apart.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }
}
