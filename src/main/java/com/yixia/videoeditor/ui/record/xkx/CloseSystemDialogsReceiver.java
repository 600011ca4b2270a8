package com.yixia.videoeditor.ui.record.xkx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.ui.stats.Analytics;

/** The home key (system dialogs closed for "homekey") counts whether the take was encoding. */
public class CloseSystemDialogsReceiver extends BroadcastReceiver {

    private final VideoRecorderActivityX2 activity;

    public CloseSystemDialogsReceiver(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                || !"homekey".equals(intent.getStringExtra("reason")) || activity.isFinishing()) {
            return;
        }
        boolean encoding = VideoRecorderActivityX2.isEncoding(activity);
        Analytics.onRecordStep(activity, "record_home_" + encoding);
        Analytics.onEncodeStep(activity, encoding ? "record_encode_home_encode" : "record_encode_home_preview");
    }
}
