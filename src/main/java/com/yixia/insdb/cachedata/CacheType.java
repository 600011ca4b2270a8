package com.yixia.insdb.cachedata;

/**
 * Values of {@link CacheData#type}: which page a cached answer belongs to.
 */
public class CacheType {
    public static final int DISCOVERY = 1;
}
