/*
 * Contract for queuing play URLs to preload, clearing them, reporting removals and checking
 * whether a URL is preloaded.
 */
package com.yixia.videoeditor.videoplay.utils;

import com.yixia.videoeditor.po.DontObs;

public interface IPreloader extends DontObs {

    void addUrl(String playUrl);

    void addUrls(String[] playUrls);

    void setPrepareRemoveCallBack(IPreloadRemoveCallback preloadRemoveCallback);

    void clearAll();

    boolean isPreloadAvailable(String url);
}
