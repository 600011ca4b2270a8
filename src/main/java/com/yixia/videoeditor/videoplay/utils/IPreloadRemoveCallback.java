/*
 * Callback told which URL's preload cache is about to be removed.
 */
package com.yixia.videoeditor.videoplay.utils;

import com.yixia.videoeditor.po.DontObs;

public interface IPreloadRemoveCallback extends DontObs {

    /**
     * 要把缓存删除的时候会回调这个方法
     */
    void onRemove(String url);
}
