// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}
