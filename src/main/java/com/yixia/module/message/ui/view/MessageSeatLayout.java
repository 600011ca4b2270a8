/*
 * Container that swaps in one state view at a time: empty, error, not-logged-in or loading. Each
 * show method builds a fresh widget, clears the current children through the overridden
 * removeAllViews, adds the new widget centred with wrap-content size, and makes the container
 * visible. The show methods can be called in any order, and the most recent call decides what is
 * shown. The SeatMoveListener callbacks shift the whole container vertically.
 */
package com.yixia.module.message.ui.view;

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

public class MessageSeatLayout extends FrameLayout implements SeatMoveListener {

    public MessageSeatLayout(@NonNull Context context) {
        super(context);
    }

    public MessageSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessageSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void moveUp(int offest) {
        setTranslationY(-offest);
    }

    @Override
    public void moveDown(int offest) {
        setTranslationY(offest);
    }

    public void showEmpty(String msg) {
        MessageEmptyWidget emptyWidget = new MessageEmptyWidget(getContext());
        // A null or empty msg falls back to a default string before being handed to the widget.
        emptyWidget.setText(TextUtils.isEmpty(msg) ? "空空如也" : msg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        removeAllViews();
        addView(emptyWidget, params);
        // Visibility is only written when it actually differs from VISIBLE.
        if (getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
    }

    public void showError(View.OnClickListener listener) {
        MessageErrorWidget errorWidget = new MessageErrorWidget(getContext());
        // The listener ends up on the error widget's retry button, not on this container.
        errorWidget.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        removeAllViews();
        addView(errorWidget, params);
        if (getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
    }

    public void showNoLogin(android.view.View.OnClickListener listener) {
        MessageNoLoginWidget noLoginWidget = new MessageNoLoginWidget(getContext());
        // Clicks on the login button reach this listener; the rest of the panel does not.
        noLoginWidget.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        removeAllViews();
        addView(noLoginWidget, params);
        if (getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
    }

    public void showLoading() {
        LoadingWidget loadingWidget = new LoadingWidget(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        removeAllViews();
        addView(loadingWidget, params);
        if (getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
    }

    @Override
    public void removeAllViews() {
        int cIndex = getChildCount();
        // With no children, there is nothing to clear or remove.
        if (cIndex == 0)
            return;
        for (int index = 0; index < cIndex; index++) {
            View childAt = getChildAt(index);
            childAt.clearAnimation();
        }
        super.removeAllViews();
    }
}
