package com.yixia.miaopai.faxian.ui.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.feed.discovery.DiscoveryFeedBean;

/**
 * The discovery page's requests.
 */
public interface DiscoveryApi {

    /** One page (page from 1) of pageSize discovery feeds, for the channel tag tagId. */
    @Api(value = "discovery_feed.json", params = {"limit", "page", "tag_id"})
    ApiCall<DiscoveryFeedBean> getDiscoveryFeed(int pageSize, int page, String tagId);
}
