package com.yixia.videoeditor.api;

import android.content.Context;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.util.Map;

/**
 * The start ad's reports to the ad server: an event (show, click, play) and the stat posts of
 * the start-ad screen.
 */
public class AdStatistics {

    /** The ad server's address the stat names are added to. */
    public static String getApiBase() {
        return ApiClient.getBaseUrl();
    }

    /** Reports an ad event of the given type ("show", "click" or "play"). */
    public static void sendAdEvent(Context context, String type) {
        ApiClient.reportAdAction(context, type);
    }

    public static String post(String url, Map<String, ?> params) {
        return ApiClient.post(url, params);
    }
}
