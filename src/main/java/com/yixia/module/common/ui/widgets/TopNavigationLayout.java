package com.yixia.module.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.AndroidUtils;

/**
 * The top bar of a page drawn under a transparent status bar: its content starts below the status
 * bar, whose height it adds to its top padding.
 */
public class TopNavigationLayout extends ConstraintLayout {

    public TopNavigationLayout(Context context) {
        this(context, null);
    }

    public TopNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(getPaddingLeft(), getPaddingTop() + AndroidUtils.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
    }
}
