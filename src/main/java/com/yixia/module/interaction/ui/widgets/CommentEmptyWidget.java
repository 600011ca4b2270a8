/*
 * Placeholder shown when a comment list is empty: a vertical, centered column with an
 * illustration, a no-comments-yet message and a prompt to post. The views are built in code, not
 * from a layout. Every constructor chains to the three-argument one, which adds the three views in
 * that order, so the call order fixes their top-to-bottom order.
 */
package com.yixia.module.interaction.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.interaction.ui.R;

import util.DensityUtil;

public class CommentEmptyWidget extends LinearLayout {

    /**
     * Both text views are assigned during construction, so they are non-null once any constructor
     * returns.
     */
    public TextView actionTextView;
    public TextView emptyTextView;

    public CommentEmptyWidget(Context context) {
        this(context, null, 0);
    }

    public CommentEmptyWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addIconView(context);
        addEmptyText(context);
        addActionText(context);
    }

    public final void addActionText(Context context) {
        actionTextView = new TextView(context);
        actionTextView.setText("冲鸭！去说点什么");
        actionTextView.setTextSize(12);
        // 0x4DFFFFFF is white at about 30% opacity, dimmer than the 70% (#B3FFFFFF) message above
        // it.
        actionTextView.setTextColor(0x4DFFFFFF);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Dip values go through DensityUtil.dipToPx and are cut to whole pixels by the int cast.
        lp.topMargin = (int) DensityUtil.dipToPx(context, 10);
        addView(actionTextView, lp);
    }


    public final void addIconView(Context context) {
        // The image is sized to a fixed 139×114 dp box, whatever the drawable's own size.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams((int) DensityUtil.dipToPx(context, 139), (int) DensityUtil.dipToPx(context, 114));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.comment_sdk_ic_empty);
        addView(imageView, params);
    }

    public final void addEmptyText(@NonNull Context context) {
        emptyTextView = new TextView(context);
        emptyTextView.setText("暂时还没有评论");
        emptyTextView.setTextSize(15);
        emptyTextView.setTextColor(Color.parseColor("#B3FFFFFF"));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 27 dp gap separates the message from the icon, larger than the 10 dp above the prompt.
        lp.topMargin = (int) DensityUtil.dipToPx(context, 27);
        addView(emptyTextView, lp);
    }

    public void setText(CharSequence text) {
    }

}
