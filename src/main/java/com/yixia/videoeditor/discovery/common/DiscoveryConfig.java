package com.yixia.videoeditor.discovery.common;

/**
 * State the tabbed list pages share while they run.
 */
public class DiscoveryConfig {

    /** A pull-to-refresh of the page is under way (its header stays open until the tab's list is loaded). */
    public static boolean isRefreshing;
}
