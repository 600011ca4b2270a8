/*
 * A LinearLayout subclass with no behaviour of its own beyond being constructed from code or
 * inflated from XML.
 */
package com.yixia.videoeditor.widgets.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ScrollCommentWidget extends LinearLayout {
    public ScrollCommentWidget(Context context) {
        // Shorter constructors delegate here, using null attributes and a zero default style
        // attribute.
        this(context, null, 0);
    }

    public ScrollCommentWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
