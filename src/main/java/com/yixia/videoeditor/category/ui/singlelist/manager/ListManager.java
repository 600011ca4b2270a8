package com.yixia.videoeditor.category.ui.singlelist.manager;

/**
 * What a list's host hands to the rows of the list through the adapter; the rows look at which
 * kind it is ({@link ChannelListHelper}, {@link HistoryListManager}) to wire their clicks.
 */
public interface ListManager {
}
