package com.yixia.base;

/**
 * The web addresses of the app's pages that are shared outside it.
 */
public class UrlHelper {

    /** The page of the reward srwid. */
    public static String getShareUrl(String srwid) {
        return "https://share.invalid/reward/" + srwid;
    }
}
