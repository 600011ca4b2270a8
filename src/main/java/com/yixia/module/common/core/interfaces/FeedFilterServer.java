package com.yixia.module.common.core.interfaces;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import ad.paster.FeedItem;
import app.network.DownloadResult;
import io.reactivex.rxjava3.functions.Function;
import model.ApiResult;
import model.PageResult;

/**
 * Looked up through ARouter: a filter over the pages of a feed (where the ads go in).
 */
public interface FeedFilterServer extends IProvider {
    boolean isFilterEnabled();

    String getFilterName();

    Function<DownloadResult<ApiResult<PageResult<FeedItem>>>, DownloadResult<ApiResult<PageResult<FeedItem>>>> loadFeeds(int from, String channelId);

    void applyFilter(int fromSource, String topicId, Activity activity);
}
