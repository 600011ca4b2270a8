package com.yixia.hash;

import java.security.MessageDigest;

/**
 * The cache name of a url: the hex MD5 of it.
 */
public class UrlHashUtil {

    public static String hash(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
