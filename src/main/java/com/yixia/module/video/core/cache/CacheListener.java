/*
 * Notified as a cache item starts, progresses and completes; each call receives that non-null
 * CacheItem.
 */
package com.yixia.module.video.core.cache;

import org.jetbrains.annotations.NotNull;

import app.download.CacheItem;

public interface CacheListener {
	void onStart(@NotNull CacheItem cacheItem);

	void onProgress(@NotNull CacheItem cacheItem);

	void onComplete(@NotNull CacheItem cacheItem);
}
