package com.yixia.videoeditor.discovery.common;

import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.po.POFriendTab;

import java.util.List;

/**
 * State the tabbed list pages share while they run, and the find-people page's tags.
 */
public class DiscoveryConfig {

    /** A pull-to-refresh of the page is under way (its header stays open until the tab's list is loaded). */
    public static boolean isRefreshing;

    /** The tags the find-people page pages its users by (friend_tabs.json); null when the request fails. */
    public static List<POFriendTab> getFriendTabs() {
        return FeedService.getFriendTabs();
    }
}
