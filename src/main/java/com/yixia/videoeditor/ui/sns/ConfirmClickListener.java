package com.yixia.videoeditor.ui.sns;

import android.content.DialogInterface;

/** "Yes" of the offline dialog: counts the retry and starts the sign-in page over. */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final TencentOauthSns activity;

    public ConfirmClickListener(TencentOauthSns activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.retryCount++;
        activity.recreate();
    }
}
