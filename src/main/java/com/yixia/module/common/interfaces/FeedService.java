package com.yixia.module.common.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ad.paster.FeedItemData;

/**
 * Looked up through ARouter by the feed's JSON reader: it turns the content of a feed item that
 * is not a video (by its source type), and the item's debug and ad parts, into their beans.
 */
public interface FeedService extends IProvider {
    Object loadFeedPage(int sourceType, FeedItemData data);

    Object parseFeed(JsonObject debugInfo);

    Object parseFeedObject(JsonElement adContent);
}
