package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The seek area of the portrait controls (layout m_video_widget_control_portrait); the seek bars
 * beside it do the work, nothing calls members of its own.
 */
public class SeekBarLayout extends FrameLayout {

    public SeekBarLayout(Context context) {
        this(context, null);
    }

    public SeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
