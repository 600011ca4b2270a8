package share;

import tv.garvoza.base.util.HashUtil;

/**
 * Share helpers of the app layer: hash names a cached file after its url (MD5, 32 hex digits).
 */
public class ShareUtils {

    public static String hash(String text) {
        return HashUtil.hash(text);
    }
}
