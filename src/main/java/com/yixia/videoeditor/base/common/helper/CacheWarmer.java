package com.yixia.videoeditor.base.common.helper;

import com.yixia.videoeditor.commom.UserManager;

/** Loads, off the main thread at start, what the first screens read at once: the signed-in user. */
public class CacheWarmer {

    public static void warm() {
        UserManager.getInstance().initCache();
    }
}
