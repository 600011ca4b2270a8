package com.yixia.videoeditor.ui.record.xkx;

import android.content.DialogInterface;

/** "Yes" on the leave dialog: the take is thrown away and the screen closes. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final VideoRecorderActivityX2 activity;

    public ExitConfirmListener(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        VideoRecorderActivityX2.runFinishActivity(activity, true);
    }
}
