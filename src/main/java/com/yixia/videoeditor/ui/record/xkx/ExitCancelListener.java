package com.yixia.videoeditor.ui.record.xkx;

import android.content.DialogInterface;

/** "No" on the leave dialog: the take stays. */
public class ExitCancelListener implements DialogInterface.OnClickListener {

    private final VideoRecorderActivityX2 activity;

    public ExitCancelListener(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
