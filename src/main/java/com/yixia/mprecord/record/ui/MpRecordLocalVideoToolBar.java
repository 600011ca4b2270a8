/*
 * A Toolbar that adds one content layout, full width and centred horizontally, and keeps its
 * relative content insets and relative padding at zero. The overrides ignore the values callers
 * pass. The content is inflated in the constructor and added only once, guarded by a null check.
 */
package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.yixia.mprecord.R;

public class MpRecordLocalVideoToolBar extends Toolbar {
    private LayoutInflater inflater;
    private View contentView;

    public MpRecordLocalVideoToolBar(Context context) {
        super(context);
        init();
    }

    public MpRecordLocalVideoToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflateContent();
        setContentInsetsRelative(0, 0);
    }

    private void inflateContent() {
        if (contentView == null) {
            inflater = LayoutInflater.from(getContext());
            // Inflated without a parent. The LayoutParams below set its width and gravity when it
            // is added.
            contentView = inflater.inflate(R.layout.mprecord_record_view_top_toolbar, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(contentView, layoutParams);
        }
    }

    @Override
    public void setContentInsetsRelative(int start, int end) {
        super.setContentInsetsRelative(0, 0);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
    }

    @Override
    public void setPaddingRelative(@Px int start, @Px int top, @Px int end, @Px int bottom) {
        super.setPaddingRelative(0, 0, 0, 0);
    }
}
