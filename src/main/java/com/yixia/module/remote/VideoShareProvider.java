package com.yixia.module.remote;

import app.player.VideoControl;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.ShareBean;

/**
 * Looked up through ARouter: turns a video into what its share buttons send (the home module's
 * app.home.VideoShareProvider).
 */
public interface VideoShareProvider extends IProvider {
    ShareBean toShareBean(ContentMediaVideoBean media);

    /** Shares a feed card's video itself (true), or leaves it to the page's share dialog (false). */
    default boolean shareVideo(int source, ContentMediaVideoBean media, VideoControl control) {
        return false;
    }
}
