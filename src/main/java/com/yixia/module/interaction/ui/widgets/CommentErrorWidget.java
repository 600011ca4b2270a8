/*
 * Error placeholder for a comment list: a centered vertical column of an error icon, an
 * empty-state line, an error message and a refresh button. Each constructor runs initLayout after
 * super, and initLayout adds the four views in that order. setOnClickListener is overridden to
 * store the listener instead of attaching it to the layout. Only the refresh button's click
 * forwards to that listener, so taps elsewhere on the widget do nothing.
 */
package com.yixia.module.interaction.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.interaction.ui.R;

import util.DensityUtil;

public class CommentErrorWidget extends LinearLayout {

    public TextView emptyTextView;
    public TextView errorTextView;
    /**
     * Holds the listener given to setOnClickListener. It is null until one is set, and refresh
     * taps are ignored while it is null.
     */
    public OnClickListener clickListener;

    public CommentErrorWidget(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public CommentErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CommentErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public final void initLayout(@NonNull Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addErrorIcon(context);
        addEmptyText(context);
        addErrorText(context);
        addRefreshButton(context);
    }

    public final void addRefreshButton(@NonNull Context context) {
        Button button = new Button(context);
        // The background comes from a selector drawable, so the button's look depends on its
        // state.
        button.setBackgroundResource(R.drawable.comment_sdk_selector_refresh);
        button.setText("刷新试试");
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#80FFFFFF"));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> onRefreshClick(v));
        // Fixed 92×33 dp button placed 30 dp below the error text.
        LayoutParams lp = new LayoutParams((int) DensityUtil.dipToPx(context, 92),
                (int) DensityUtil.dipToPx
                        (context, 33));
        lp.topMargin = (int) DensityUtil.dipToPx(context, 30);
        addView(button, lp);
    }

    public final void addErrorIcon(@NonNull Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.comment_sdk_ic_data_error);
        addView(imageView);
    }

    public final void addErrorText(@NonNull Context context) {
        errorTextView = new TextView(context);
        errorTextView.setText("出现了一点点小问题");
        errorTextView.setTextSize(15);
        // 0xB3FFFFFF is white at about 70% opacity; the empty-state line above uses opaque black
        // instead.
        errorTextView.setTextColor(0xB3FFFFFF);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) DensityUtil.dipToPx(context, 10);
        addView(errorTextView, lp);
    }

    public final void addEmptyText(@NonNull Context context) {
        emptyTextView = new TextView(context);
        emptyTextView.setText("这里空空如也");
        emptyTextView.setTextSize(15);
        emptyTextView.setTextColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) DensityUtil.dipToPx(context, 27);
        addView(emptyTextView, lp);
    }

    public final void setText(CharSequence text) {
    }

    /**
     * Passes on the refresh button itself as the view, not this widget.
     */
    public final void onRefreshClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Storing the listener without calling super leaves the widget itself unclickable, so
        // clicks arrive only through the refresh button.
        clickListener = l;
    }
}
