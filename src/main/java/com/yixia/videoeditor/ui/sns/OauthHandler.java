package com.yixia.videoeditor.ui.sns;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

/** The sign-in page's handler: a message ends the waiting (loading view and progress dialog). */
public class OauthHandler extends Handler {
    private final TencentOauthSns activity;

    public OauthHandler(TencentOauthSns activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RelativeLayout loading = TencentOauthSns.getLoadingLayout(activity);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        ProgressDialog dialog = TencentOauthSns.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
