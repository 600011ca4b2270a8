package com.yixia.videoeditor.ui.view;

import android.view.View;

import com.yixia.videoeditor.ui.login.HelpActivity3;

/**
 * The next button of the last help page: the help pager hands on to the guide.
 */
final class NextClickListener implements View.OnClickListener {

    private final ImageFragment2 fragment;

    NextClickListener(ImageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HelpActivity3 host = ImageFragment2.getHostActivity(fragment);
        if (host != null) {
            host.enterGuide();
        }
    }
}
