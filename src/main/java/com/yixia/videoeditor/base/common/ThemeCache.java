package com.yixia.videoeditor.base.common;

import com.yixia.videoeditor.po.POThemeSingle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The themes being fetched, by their download url: the downloader installs the one it finds here. */
public final class ThemeCache {
    public static final Map<String, POThemeSingle> themes = new ConcurrentHashMap<String, POThemeSingle>();

    private ThemeCache() {
    }
}
