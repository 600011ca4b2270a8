package tv.garvoza.base.util;

import java.util.Locale;

/**
 * A play position in milliseconds as mm:ss, or h:mm:ss from one hour on.
 */
public class TimeFormatUtil {

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
