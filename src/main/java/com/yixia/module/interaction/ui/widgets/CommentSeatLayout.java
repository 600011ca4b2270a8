/*
 * A FrameLayout placeholder that shows one centered state widget at a time: empty hint, error,
 * loading or network error. Each show method builds a new widget, clears the current children
 * through the overridden removeAllViews, adds the widget at WRAP_CONTENT with centered gravity and
 * makes the layout visible again. Callers may set it to GONE between loads; the next show call
 * restores it. As a SeatMoveListener it shifts itself vertically by setting its translation.
 */
package com.yixia.module.interaction.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.widgets.LoadingWidget;

import d5.SeatMoveListener;

public class CommentSeatLayout extends FrameLayout implements SeatMoveListener {
    public CommentSeatLayout(@NonNull Context context) {
        super(context);
    }

    public CommentSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An empty or null hint falls back to the default text.
     */
    public void showEmpty(String hint) {
        CommentEmptyWidget emptyWidget = new CommentEmptyWidget(
                getContext());
        emptyWidget.setText(TextUtils.isEmpty(hint) ? "空空如也" : hint);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        removeAllViews();
        addView(emptyWidget, layoutParams);
        // A caller may have hidden the layout after the previous load, so each show method makes
        // it visible again.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is handed to CommentErrorWidget unchanged, null included.
     */
    public void showError(OnClickListener clickListener) {
        CommentErrorWidget errorWidget = new CommentErrorWidget(
                getContext());
        errorWidget.setOnClickListener(clickListener);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        removeAllViews();
        addView(errorWidget, layoutParams);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        LoadingWidget errorWidget = new LoadingWidget(
                getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        removeAllViews();
        addView(errorWidget, layoutParams);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加网络错误
     */
    public void showNetError(OnClickListener clickListener) {
        // CommentNetErrorWidget only stores this listener and calls it from its refresh button, so
        // a tap elsewhere on the widget does nothing.
        CommentNetErrorWidget errorWidget = new CommentNetErrorWidget(
                getContext());
        errorWidget.setOnClickListener(clickListener);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        removeAllViews();
        addView(errorWidget, layoutParams);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops each child's animation before detaching it; with no children the method returns
     * without calling super.
     */
    @Override
    public void removeAllViews() {
        int childCount = getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            // ViewGroup keeps drawing a removed child that still has an animation, as a
            // disappearing view, until the animation ends; clearing it first makes the removal
            // take effect at once.
            getChildAt(i).clearAnimation();
        }
        super.removeAllViews();
    }

    @Override
    public void moveDown(int y) {
        setTranslationY(y);
    }

    @Override
    public void moveUp(int y) {
        setTranslationY(-y);
    }
}
