package com.yixia.videoeditor.ui.record.xkx;

import android.content.Context;
import android.view.OrientationEventListener;

/** Passes the phone's angle to the screen, which shows the hold-upright tip in landscape. */
public class RecordOrientationListener extends OrientationEventListener {

    private final VideoRecorderActivityX2 activity;

    public RecordOrientationListener(Context context, VideoRecorderActivityX2 activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (activity.isFinishing() || VideoRecorderActivityX2.getOrientationListener(activity) == null) return;
        VideoRecorderActivityX2.runUpdateOrientation(activity, orientation);
    }
}
