package com.yixia.crypto;

import com.yixia.hash.UrlHashUtil;

/**
 * How the device ids go to the trackers: as a one-way digest (hex MD5); empty stays empty.
 */
public class Encryptor {

    public static String encrypt(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        return UrlHashUtil.hash(value);
    }
}
