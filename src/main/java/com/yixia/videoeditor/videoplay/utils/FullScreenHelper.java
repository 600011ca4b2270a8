package com.yixia.videoeditor.videoplay.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * 全屏切换: turns the activity to landscape full screen for a video and tells whether it is there.
 */
public class FullScreenHelper {

    private final Activity activity;

    private FullScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public static FullScreenHelper create(Activity activity) {
        return new FullScreenHelper(activity);
    }

    public boolean isFullScreen() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void enterFullScreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
