/*
 * Two text helpers. One colors every regex match of a keyword inside a text; the other writes a
 * throwable's stack trace into a UTF-8 string.
 */
package util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description : 异常工具类
 */
public class ExceptionUtils {

    public static CharSequence highlightKeyword(String keyword, String rawText, int highColor) {
        // A null keyword or a null text returns rawText as it is, without any spans.
        if (keyword == null || rawText == null) {
            return rawText;
        }

        SpannableString spannableString = new SpannableString(rawText);
        try {
            // The keyword is compiled as a regular expression, so characters such as . or ( act as
            // regex syntax. An invalid pattern is printed, and the text comes back without
            // highlights.
            Pattern pattern = Pattern.compile(keyword);

            Matcher matcher = pattern.matcher(spannableString);
            // Each match gets its own span. For example, keyword "ab" in "abcab" colors 0-2 and
            // 3-5.
            while (matcher.find()) {
                final int startIndex = matcher.start();
                final int endIndex = matcher.end();
                if (startIndex >= 0 && endIndex <= spannableString.length()) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(highColor);
                    spannableString.setSpan(redSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static String getStackTraceString(Throwable t) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // try-with-resources closes the stream. UTF-8 is a standard charset, so the catch that
        // returns an empty string is not expected to run.
        try (PrintStream ps = new PrintStream(baos, true, "UTF-8")) {
            t.printStackTrace(ps);
            ps.flush();
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
