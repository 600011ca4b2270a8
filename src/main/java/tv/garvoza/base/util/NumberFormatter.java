package tv.garvoza.base.util;

import java.util.Locale;

/**
 * Counts shown in the live room: below ten thousand as they are, above in units of ten thousand
 * (万) with one decimal, e.g. 12345 is "1.2万".
 */
public class NumberFormatter {

    public static String format(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }
}
