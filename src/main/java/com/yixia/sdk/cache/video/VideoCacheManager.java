package com.yixia.sdk.cache.video;

import android.content.Context;

import com.yixia.sdk.file.pref.PrefUtils;

/**
 * Sizes of the ad videos being cached, by url: the full size and the bytes downloaded so far, as
 * PrefUtils keeps them. Unknown urls answer 0 for both.
 */
public class VideoCacheManager {

    private static VideoCacheManager instance;
    private final PrefUtils prefs;

    private VideoCacheManager(Context context) {
        prefs = PrefUtils.getInstance(context);
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    public Long getFileSize(String url) {
        return prefs.getVideoTotal(url);
    }

    public Long getDownloadedSize(String url) {
        return prefs.getVideoFinished(url);
    }

    public void setSizes(String url, long fileSize, long downloadedSize) {
        prefs.saveVideoTotal(url, fileSize);
        prefs.saveVideoFinished(url, downloadedSize);
    }
}
