package com.yixia.base.utils;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies Fresco's bitmap memory cache limits. Each get() recomputes them from the current memory
 * class.
 */
public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier {

    private ActivityManager activityManager;

    @Override
    public Object get() {
        return createMemoryCacheParams();
    }

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams createMemoryCacheParams() {
        int mMaxCacheSize = computeMemoryCacheSize();
        // 256 entries below API 21, 56 from API 21 on. The byte budget is the same in both
        // branches.
        int maxCacheEntries = 256;

        if (Build.VERSION.SDK_INT >= 21) {
            // Fewer cache entries on Lollipop and above.
            maxCacheEntries = 56;
            return new MemoryCacheParams(// Max total size (in bytes) of cached bitmaps.
                    mMaxCacheSize,
                    // Max entries in LRU cache
                    maxCacheEntries,

                    // Max total size (in bytes) of the eviction queue.
                    Integer.MAX_VALUE,

                    // Max entries in the eviction queue.
                    Integer.MAX_VALUE,

                    // Max size (in bytes) of a single cache entry.
                    Integer.MAX_VALUE
            );
        } else {
            return new MemoryCacheParams(// Max total size (in bytes) of cached bitmaps.
                    mMaxCacheSize,
                    // Max entries in LRU cache
                    maxCacheEntries,

                    // Max total size (in bytes) of the eviction queue.
                    Integer.MAX_VALUE,

                    // Max entries in the eviction queue.
                    Integer.MAX_VALUE,

                    // Max size (in bytes) of a single cache entry.
                    Integer.MAX_VALUE
            );
        }
    }

    /**
     * Calculates the cache size to use for cached bitmaps, based on the
     * memory class of the application (provided by the ActivityManager class).
     *
     * @return A cache size to use for bitmap memory cache.
     */
    private int computeMemoryCacheSize() {

        final int IMAGE_CACHE_SIZE_1MB = 1 * 1024 * 1024;

        // Example values: a memory class of 128 gives 128 MB and a 32 MB cache. A class of 48
        // gives 6 MB, and 16 gives 4 MB.
        final int maxCacheSize = Math.min(activityManager.getMemoryClass() * IMAGE_CACHE_SIZE_1MB, Integer.MAX_VALUE);
        if (maxCacheSize < 32 * IMAGE_CACHE_SIZE_1MB) {
            return 4 * IMAGE_CACHE_SIZE_1MB;
        } else if (maxCacheSize < 64 * IMAGE_CACHE_SIZE_1MB) {
            return 6 * IMAGE_CACHE_SIZE_1MB;
        } else {
            // On API 9 and below, large heaps are capped at a fixed 8 MB instead of a quarter.
            if (Build.VERSION.SDK_INT <= 9) {
                return 8 * IMAGE_CACHE_SIZE_1MB;
            }
            return maxCacheSize / 4;
        }
    }
}
