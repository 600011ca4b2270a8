package com.yixia.videoeditor.discovery.common;

import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.PODiscoveryData;
import com.yixia.videoeditor.po.POFriendTab;

import org.json.JSONObject;

import java.util.ArrayList;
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

    /** Key of the checked discoveries (a discovery list's json); nothing in the tree writes it. */
    public static final String KEY_CHECKED_DISCOVERIES = "checked_discoveries";

    /** The discoveries the member checked, as stored; empty when none are. */
    public static ArrayList<PODiscoveryData.PODiscovery> getCheckedDiscoveries() {
        String json = PreferenceUtils.prefs().getString(KEY_CHECKED_DISCOVERIES, null);
        if (json != null) {
            try {
                PODiscoveryData data = new PODiscoveryData(new JSONObject(json));
                if (data.result != null) {
                    return data.result;
                }
            } catch (Exception e) {
                // an unreadable list counts as none
            }
        }
        return new ArrayList<>();
    }
}
