package com.yixia.module.video.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.yixia.module.video.core.R;

/**
 * The small "fast forward" sign of the card player (layout m_video_widget_simple_player): its
 * animation from m_video_widget_gesture_speed_small; the card player shows and hides it.
 */
public class GestureSpeedSmallWidget extends FrameLayout {

    public GestureSpeedSmallWidget(Context context) {
        this(context, null);
    }

    public GestureSpeedSmallWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.m_video_widget_gesture_speed_small, this);
    }
}
