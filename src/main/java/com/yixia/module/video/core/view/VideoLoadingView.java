package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner over a video while the player buffers.
 */
public class VideoLoadingView extends ProgressBar {
    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setLoading(boolean loading) {
        setVisibility(loading ? VISIBLE : GONE);
    }
}
