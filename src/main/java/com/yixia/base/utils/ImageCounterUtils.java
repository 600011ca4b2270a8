/*
 * Tracks image loads by URL and reports each outcome to the registered listeners. A caller records
 * the start, marks the load as loaded, and then records success or failure. Success is reported
 * only if the record was marked loaded, while failure is reported whenever a record exists. Each
 * report carries the time since start, the retry count and a "1" or "0" flag, and reporting
 * removes the record.
 */
package com.yixia.base.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 图片加载的数据统计，主要是统计加载成功率和加载耗费时间
 */
public class ImageCounterUtils {

    /**
     * Per-URL load state. recordStart sets retryCount to 0, and nothing else in this class changes
     * it.
     */
    private static class LoadRecord {
        public int retryCount;
        public long startTime;
        public boolean loaded;

        public LoadRecord(int retryCount, long startTime) {
            this.retryCount = retryCount;
            this.startTime = startTime;
        }
    }


    private static ImageCounterUtils instance = new ImageCounterUtils();

    private List<PhotoUtils.ILoadImageFail> loadFailListeners = new LinkedList<>();

    /**
     * Keyed by URL, so a second recordStart for the same URL replaces the first record and
     * restarts its timer.
     */
    private Map<String, LoadRecord> loadRecords = new HashMap<>();

    public void addLoadImageFailListener(PhotoUtils.ILoadImageFail listener) {
        loadFailListeners.add(listener);
    }

    public static ImageCounterUtils get() {
        return instance;
    }

    /**
     * Each listener's exceptions are caught and printed, so one failing listener does not stop the
     * rest.
     */
    public void notifyLoadResult(boolean isConnection, String url, long loadDuration, int retryCount, String isSuc) {
        loadRecords.remove(url);
        if (CollectionUtils.isNotEmpty(loadFailListeners)) {
            for (PhotoUtils.ILoadImageFail listener : loadFailListeners) {
                if (listener != null) {
                    try {
                        Log.e("ImageCounterUtils", "loading image : net = " + isConnection + " ,image= " + url + " , duration" + loadDuration + ",retry = " + retryCount + " , success = " + isSuc);
                        listener.onImageLoadFail(isConnection, url, loadDuration, retryCount, isSuc);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    public void recordStart(String url) {
        LoadRecord record = new LoadRecord(0, System.currentTimeMillis());
        loadRecords.put(url, record);
    }

    public void recordSuccess(String url) {
        LoadRecord record = loadRecords.get(url);
        if (record != null) {
            // If markLoaded was not called first, the success is dropped without a report and the
            // record is kept.
            if (!record.loaded) {
                return;
            }
            notifyLoadResult(PhotoUtils.NETWORK_AVILED, url, System.currentTimeMillis() - record.startTime, record.retryCount, "1");
            loadRecords.remove(url);
        }
    }

    public void markLoaded(String url) {
        LoadRecord record = loadRecords.get(url);
        if (record != null) {
            record.loaded = true;
        }
    }

    public void recordFailure(String url) {
        LoadRecord record = loadRecords.get(url);
        if (record != null) {
            notifyLoadResult(PhotoUtils.NETWORK_AVILED, url, System.currentTimeMillis() - record.startTime, record.retryCount, "0");
        }
        loadRecords.remove(url);
    }
}
