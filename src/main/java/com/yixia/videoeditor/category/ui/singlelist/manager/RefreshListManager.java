package com.yixia.videoeditor.category.ui.singlelist.manager;

/**
 * A list's host that reloads the list when its "last seen here, tap to refresh" row is tapped.
 */
public interface RefreshListManager extends ListManager {

    void refresh();
}
