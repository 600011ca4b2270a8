package util;

/**
 * Joins the given parts into one text.
 */
public class TextFormatter {
    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
