package tv.garvoza.play.util;

import java.util.Map;

/**
 * The sign over a pay request's values, made with the pay secret. The secret is not in the tree, so
 * no sign is made: it is empty.
 */
public class SignUtil {

    public static String getSign(Map<String, String> params) {
        return "";
    }
}
