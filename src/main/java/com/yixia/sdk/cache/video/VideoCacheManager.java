package com.yixia.sdk.cache.video;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sizes of the ad videos being cached, by url: the full size and the bytes downloaded so far.
 * Unknown urls answer 0 for both.
 */
public class VideoCacheManager {

    private static VideoCacheManager instance;
    private final SharedPreferences prefs;

    private VideoCacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("yx_sdk_video_cache", Context.MODE_PRIVATE);
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    public Long getFileSize(String url) {
        return prefs.getLong("size_" + url, 0L);
    }

    public Long getDownloadedSize(String url) {
        return prefs.getLong("done_" + url, 0L);
    }

    public void setSizes(String url, long fileSize, long downloadedSize) {
        prefs.edit().putLong("size_" + url, fileSize).putLong("done_" + url, downloadedSize).apply();
    }
}
