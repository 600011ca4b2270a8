package com.yixia.videoeditor.ui.sns;

import android.content.DialogInterface;

/** "No" of the offline dialog: gives up the sign-in. */
public class DeclineClickListener implements DialogInterface.OnClickListener {
    private final TencentOauthSns activity;

    public DeclineClickListener(TencentOauthSns activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
