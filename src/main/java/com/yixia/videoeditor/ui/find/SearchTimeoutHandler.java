package com.yixia.videoeditor.ui.find;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.yixia.videoeditor.ui.find.FindActivity.FragmentFind;

/**
 * When the find page has not finished 5 s after loading began, the wait ends: the loading view
 * goes and the refresh stops, and the page shows what it has.
 */
public class SearchTimeoutHandler extends Handler {

    private final FragmentFind fragment;

    public SearchTimeoutHandler(FragmentFind fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentFind.getLoadingView(fragment).setVisibility(View.GONE);
        FragmentFind.getRefreshView(fragment).onRefreshComplete();
        FragmentFind.getWebView(fragment).setVisibility(View.VISIBLE);
    }
}
