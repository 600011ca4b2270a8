package com.yixia.module.video.core.cache;

import dl.d_2;

import app.download.CacheItem;

/**
 * Callbacks carrying a cache item through its start, progress and completion stages.
 */
public interface CacheListener {
	void onStart(@d_2 CacheItem cacheItem);

	void onProgress(@d_2 CacheItem cacheItem);

	void onComplete(@d_2 CacheItem cacheItem);
}
