package com.yixia.videoeditor.ui.home;

import com.yixia.videoeditor.ui.view.PullToRefreshBase;

/**
 * The live list page's pull: loads the page again.
 */
public class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final FragmentLiveList list;

    public LiveRefreshListener(FragmentLiveList list) {
        this.list = list;
    }

    @Override
    public void onRefresh() {
        FragmentLiveList.reload(list);
    }
}
