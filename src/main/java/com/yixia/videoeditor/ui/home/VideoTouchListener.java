package com.yixia.videoeditor.ui.home;

import android.view.MotionEvent;
import android.view.View;

/** A tap on a replay shows or hides its seek bar. */
class VideoTouchListener implements View.OnTouchListener {
    private final LiveActivity activity;

    VideoTouchListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.liveInfo != null
                && activity.liveInfo.liveStatus == 2 && !activity.isShowingEnd) {
            View bar = activity.seekBarLayout;
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return false;
    }
}
