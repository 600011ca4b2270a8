/*
 * Turns a signed byte count into display text plus a one-letter unit (B, K, M, G or T). The
 * magnitude is divided by 1024 once for each step where it still exceeds 900, at most four times,
 * so 950 bytes already shows as 0.93 K. The sign is restored after scaling.
 */
package app.io;

public class FileSizeFormatter {

    public static class FormattedSize {
        public final String units;
        public final String value;

        public FormattedSize(String value, String units) {
            this.value = value;
            this.units = units;
        }
    }

    public static FormattedSize format(long size) {
        String formatString;
        boolean negative = size < 0;
        float result = (float) (negative ? -size : size);
        long unit = 1;
        String postfix = "B";
        if (result > 900.0f) {
            unit = 1024;
            result /= 1024.0f;
            postfix = "K";
        }
        if (result > 900.0f) {
            unit *= 1024;
            result /= 1024.0f;
            postfix = "M";
        }
        if (result > 900.0f) {
            unit *= 1024;
            result /= 1024.0f;
            postfix = "G";
        }
        if (result > 900.0f) {
            unit *= 1024;
            result /= 1024.0f;
            postfix = "T";
        }
        // Unscaled bytes, and scaled values of 100 or more, print with no decimals. For example
        // 1536 gives 1.50 K and 204800 gives 200 K.
        if (unit == 1 || result >= 100.0f) {
            formatString = "%.0f";
        } else {
            formatString = "%.2f";
        }
        return new FormattedSize(String.format(formatString, Float.valueOf(negative ? -result : result)), postfix);
    }
}
