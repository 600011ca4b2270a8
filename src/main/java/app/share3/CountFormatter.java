/*
 * Static helpers that turn counts into display strings: plain digits below ten thousand, otherwise
 * a value scaled to the 万 unit, plus a trimmed decimal form for doubles. The methods keep no state
 * between calls.
 */
package app.share3;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <code>CountFormatter</code> 提供数字的格式化功能，包括：
 * <ul>
 *     <li>以“万”为单位表达数字</li>
 *     <li>将数字格式化为小数显示</li>
 * </ul>
 */
public class CountFormatter {
    /**
     * 格式化点赞数。<br>
     * 小于等于0时显示“0”，小于10000时显示具体的数字，否则以“万”为单位保留一位小数（四舍五入）。
     * @param count 点赞数
     * @return 返回格式化的数字
     */
    public static String format(long count) {
        if (count <= 0) {
            return "0";
        }
        final int places = 10000;
        if (count < places) {
            return String.valueOf(count);
        }
        // Divides by 10000 as a double and rounds half-up to one decimal, e.g. 12345 becomes
        // 1.2345, then 1.2, giving "1.2万"; 10000 gives "1.0万" because doubleValue keeps the
        // trailing zero.
        BigDecimal bigDecimal = new BigDecimal(count / (double) (places)).setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue() + "万";
    }

    /**
     * 将纯数字格式化为小数用于显示。
     * @param count 一个数字。
     * @return 格式化后的字符串。
     */
    public static String formatDecimal(double count) {
        // Each # is an optional digit, so trailing zeros are dropped and no grouping separator is
        // added: 3.50 prints as "3.5" and 2.0 as "2"; fractions beyond eleven places are rounded
        // with DecimalFormat's default half-even mode.
        return new DecimalFormat("###################.###########").format(count);
    }

    /**
     * 给出实际带单位【万】的显示格式
     */
    public static String formatCountWithUnit(final long playCount) {
        // Uses integer division, so the remainder is cut rather than rounded: 25999 gives "2万",
        // while exactly 10000 is not above the bound and stays "10000".
        if (playCount > 10000) {
            return String.format(Locale.CHINA, "%d万", playCount / 10000);
        }
        return String.valueOf(playCount);
    }
}
