package com.yixia.videoeditor.ui.sns;

import android.view.View;

/** The title bar's back button of the Tencent Weibo sign-in: closes the page. */
public class BackClickListener implements View.OnClickListener {
    private final TencentOauthSns activity;

    public BackClickListener(TencentOauthSns activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
