/*
 * Splits a byte count into a short number string and a unit letter from B up to T, dividing by
 * 1024 for each step; the sign is set aside for the scaling and put back on the printed number.
 */
package com.yixia.module.video.core.widgets.landscape;

public class ByteSizeFormatter {

    public static FormattedSize format(long value) {
        boolean negative = value < 0;
        if (negative) {
            value = -value;
        }
        long prev = 1;
        String logs = "B";
        float result = value;
        // Each step divides once the value passes 900, so 950 becomes 0.93 K; 1,500,000 becomes
        // 1464.84 K, then 1.43 M.
        if (result > 900) {
            prev = 1024;
            logs = "K";
            result = result / 1024f;
        }
        if (result > 900) {
            prev = 1024;
            logs = "M";
            result = result / 1024f;
        }
        if (result > 900) {
            prev = 1024;
            logs = "G";
            result = result / 1024f;
        }
        if (result > 900) {
            prev = 1024;
            logs = "T";
            result = result / 1024f;
        }
        String hp;
        // Unscaled bytes and scaled values of 100 or more print with no decimals; smaller scaled
        // values keep two, as in "1.43".
        if (prev == 1 || result >= 100) {
            hp = "%.0f";
        } else {
            hp = "%.2f";
        }
        String formattedValue = String.format(hp, negative ? -result : result);
        return new FormattedSize(formattedValue, logs);
    }

    public static class FormattedSize {
        public final String value;
        public final String units;

        public FormattedSize(String value, String units) {
            this.value = value;
            this.units = units;
        }
    }
}
