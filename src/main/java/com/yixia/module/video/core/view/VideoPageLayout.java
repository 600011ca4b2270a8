package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of a video page, around its pager; the page turns its nested scrolling on.
 */
public class VideoPageLayout extends FrameLayout {
    public VideoPageLayout(Context context) {
        super(context);
    }

    public VideoPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
