/*
 * A frame layout that inflates a single row with a main label and a cancel label. Callers set the
 * main label's text and selected state through this class, and reach the cancel label through its
 * getter to attach their own handling.
 */
package com.yixia.videoeditor.widgets.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.videoeditor.R;

public class NotInterestingWidget extends FrameLayout {
    public TextView textView;
    public TextView cancelTv;

    public NotInterestingWidget(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Both constructors call this, so the two label fields are filled before setText, setSelect or
     * getCancelTv can be used. The views are added to this frame itself.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_share_not_interesting_item, this);
        textView = findViewById(R.id.tv_not_interesting_item_text);
        cancelTv = findViewById(R.id.tv_not_interesting_item_cancel);
    }

    public TextView getCancelTv() {
        return cancelTv;
    }

    public void setSelect(boolean select) {
        textView.setSelected(select);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public NotInterestingWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
