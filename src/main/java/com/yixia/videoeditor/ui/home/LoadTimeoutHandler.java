package com.yixia.videoeditor.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The live list page's load time limit: message 0 (sent 5 s after a load starts) stops a page that
 * is still loading, hides the loading view and ends the pull.
 */
public class LoadTimeoutHandler extends Handler {
    private final FragmentLiveList list;

    public LoadTimeoutHandler(FragmentLiveList list) {
        super(Looper.getMainLooper());
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || FragmentLiveList.getWebView(list) == null) {
            return;
        }
        View loading = FragmentLiveList.getLoadingView(list);
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            FragmentLiveList.getWebView(list).stopLoading();
            loading.setVisibility(View.GONE);
            FragmentLiveList.getRefreshView(list).onRefreshComplete();
        }
    }
}
