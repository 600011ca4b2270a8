/*
 * Turns Unix timestamps in seconds and playback positions in milliseconds into short Chinese
 * display strings: relative ago labels, live or scheduled status, elapsed time since a moment, and
 * mm:ss or hh:mm:ss clocks. The relative labels switch at 3 minutes, 1 hour, 1 day and 3 days, and
 * beyond that fall back to MM-dd HH:mm in the default locale.
 */
package tv.garvoza.play.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getHowAgo(long timeStamp) {
        // The argument is in seconds and is compared with the current time in seconds; a future
        // timestamp gives the fixed 火星时间 label. For example, 7500 s ago gives 7500/3600 = 2, so
        // 2小时前.
        long interval = System.currentTimeMillis()/1000 - timeStamp;
        if (interval < 0) {
            return "火星时间";
        } else if (interval < 60 * 3) {
            return "刚刚";
        } else if (interval < 60 * 60) {
            return interval / 60 + "分钟前";
        } else if (interval < 60 * 60 * 24) {
            return interval / 3600 + "小时前";
        } else if (interval < 60 * 60 * 24 * 3) {
            // Reached only between 1 and 3 days, so the count is 1 or 2.
            return interval / (60 * 60 * 24) + "天前";
        } else {
            Date date = new Date(timeStamp*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            return sdf.format(date);
        }
    }

    /**
     * Same thresholds as above, but measured against the given reference time sTime, also in
     * seconds.
     */
    public static String getHowAgo(long timeStamp, long sTime) {
        long interval = sTime - timeStamp;
        if (interval < 0) {
            return "火星时间";
        } else if (interval < 60 * 3) {
            return "刚刚";
        } else if (interval < 60 * 60) {
            return interval / 60 + "分钟前";
        } else if (interval < 60 * 60 * 24) {
            return interval / 3600 + "小时前";
        } else if (interval < 60 * 60 * 24 * 3) {
            return interval / (60 * 60 * 24) + "天前";
        } else {
            Date date = new Date(timeStamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            return sdf.format(date);
        }
    }

    public static String TimeStamp2Date(long timeStamp, String format) {
        String time = "";
        // A future timestamp or an empty format gives the scheduled label; format is otherwise
        // only tested for emptiness, and a null format throws.
        if (timeStamp > System.currentTimeMillis()/1000 || format.isEmpty()) {
            Date date = new Date(timeStamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            time = sdf.format(date);
            return "预播时间：" + time;
        } else {
            long interval = System.currentTimeMillis()/1000 - timeStamp;
            // An interval of 0 gives 已直播 with no count. Under a minute gives 已直播0分钟, and 3000 s
            // gives 已直播50分钟.
            if (interval <= 0) {
                return "已直播";
            } else if (interval < 60 * 60) {
                return "已直播" + interval / 60 + "分钟";
            } else if (interval < 60 * 60 * 24) {
                return "已直播" + interval / 3600 + "小时";
            } else {
                Date date = new Date(timeStamp * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.getDefault());
                time = sdf.format(date);
                return time;
            }
        }
    }

    // 视频和直播时长显示
    public static String formatDuration(long endtime) {
        // endtime is a past timestamp in seconds, and the result is the time elapsed since then.
        // For example, 3725 s gives 1 h 2 min 5 s, which prints as 01:02:05.
        if (endtime == 0) {
            return "--:--";
        }
        long startTime = System.currentTimeMillis() / 1000;
        long diff = startTime - endtime;
        long hours = diff / 3600;
        long minutes = diff % 3600 / 60;
        long seconds = diff % 60;

        // A timestamp in the future shows the placeholder instead of a negative clock.
        if (diff < 0) {
            return "--:--";
        } else if (hours >= 100) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        } else if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * 把毫秒转化成00：00的形式
     */
    public static String generateTime(long time) {
        if (time == 0) {
            return "--:--";
        }
        // Subtracting 0.5 before the int cast shifts the result down, so 65000 ms gives 64.5,
        // which truncates to 64 and prints as 01:04.
        int totalSeconds = (int) (time / 1000.0 - 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours,
                minutes, seconds) : String.format(Locale.CHINA, "%02d:%02d",
                minutes, seconds);
    }
}
