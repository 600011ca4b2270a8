package com.yixia.videoeditor.ui.find;

import com.yixia.videoeditor.ui.find.FindActivity.FragmentFind;
import com.yixia.videoeditor.ui.view.PullToRefreshBase;

/**
 * A pull on the find page loads its address again.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final FragmentFind fragment;

    public RefreshListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        FragmentFind.reloadUrl(fragment);
    }
}
