package tv.garvoza.base.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The MD5 of a text as 32 hex digits, used to name cached files after their url.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
