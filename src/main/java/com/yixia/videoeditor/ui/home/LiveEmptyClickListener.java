package com.yixia.videoeditor.ui.home;

import android.view.View;

/** The live page's empty text: a tap hides it, shows the loading view and loads again. */
public class LiveEmptyClickListener implements View.OnClickListener {

    private final FragmentLive live;

    public LiveEmptyClickListener(FragmentLive live) {
        this.live = live;
    }

    @Override
    public void onClick(View v) {
        FragmentLive.getEmptyText(live).setVisibility(View.GONE);
        if (FragmentLive.getLoadingLayout(live) != null) {
            FragmentLive.getLoadingLayout(live).setVisibility(View.VISIBLE);
        }
        live.refresh();
    }
}
