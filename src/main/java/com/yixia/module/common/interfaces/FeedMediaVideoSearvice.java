package com.yixia.module.common.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import ad.paster.FeedItem;

/**
 * Looked up through ARouter by the feed's action helpers: the video a feed item of another kind
 * stands for, so its like, favourite and comment states can be updated.
 */
public interface FeedMediaVideoSearvice extends IProvider {
    ContentMediaVideoBean convertToMediaBean(FeedItem item);
}
