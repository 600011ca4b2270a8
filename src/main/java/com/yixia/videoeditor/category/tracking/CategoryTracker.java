package com.yixia.videoeditor.category.tracking;

import android.content.Context;
import android.util.SparseArray;

/**
 * Notes when a category page was entered. A second tap on the home tab refreshes the category
 * only when it has been shown for at least {@link #MIN_REFRESH_INTERVAL} ms, so a quick double
 * tap right after switching to it does not load it twice.
 */
public class CategoryTracker {

    static final long MIN_REFRESH_INTERVAL = 1000;

    private static final SparseArray<Long> enterTimes = new SparseArray<Long>();

    public static void trackEnter(Context context, int categoryId) {
        enterTimes.put(categoryId, System.currentTimeMillis());
    }

    public static boolean shouldRefresh(Context context, int categoryId) {
        Long entered = enterTimes.get(categoryId);
        return entered == null || System.currentTimeMillis() - entered >= MIN_REFRESH_INTERVAL;
    }
}
