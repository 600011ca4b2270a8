/*
 * Contract for a URL preloader: set up with a key, fed URLs singly or in batches, queried per URL,
 * and cleared or destroyed.
 */
package com.yixia.videoeditor.player.preload;

import com.yixia.bean.DontObs;

public interface IPreloader extends DontObs {
    void init(String key);
    void addUrl(String url);
    void addUrls(String[] url);
    boolean isPreloadAvailable(String url);
    void clearAll();
    void destroy();
    void setPrepareRemoveCallBack(PrepareRemoveCallBack prepareRemoveCallBack);
}
