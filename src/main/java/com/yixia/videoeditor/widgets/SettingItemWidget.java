package com.yixia.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of the settings page (wallet, feedback, privacy, ...); the page sets its click and
 * visibility, the row's children come from the layout.
 */
public class SettingItemWidget extends LinearLayout {

    public SettingItemWidget(Context context) {
        super(context);
    }

    public SettingItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
