package com.yixia.videoeditor.commom.utils;

import java.util.Locale;

/**
 * Url checks of the older player: an online url is one fetched over http or https.
 */
public class UrlUtils {

    public static boolean isOnlineUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
