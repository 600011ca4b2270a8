package com.yixia.video.videoeditor.uilibs.progressbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring progress bar of {@link com.yixia.videoeditor.view.CirclePgBar}, moved to a progress over a time.
 */
public class CirclePgBar extends com.yixia.videoeditor.view.CirclePgBar {

    public CirclePgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
