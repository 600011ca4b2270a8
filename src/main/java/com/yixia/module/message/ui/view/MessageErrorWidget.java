/*
 * Error-state panel with an icon, a message line and a retry button, stacked and centred
 * vertically. Every constructor runs initViews, which adds the children in that fixed order. A
 * listener passed to setOnClickListener is not attached to the panel itself. It is stored in
 * clickListener, and only clicks on the retry button reach it through notifyClick.
 */
package com.yixia.module.message.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.message.ui.R;

import util.DensityUtil;

public class MessageErrorWidget extends LinearLayout {

    public MessageErrorWidget(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MessageErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TextView messageView;

    /**
     * Meant to run once per instance. A second run would append another full set of children and
     * point messageView at the new text view.
     */
    public final void initViews(@NonNull Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initErrorIcon(context);
        initMessage(context);
        initRetryButton(context);
    }

    public final void initErrorIcon(@NonNull Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.message_sdk_ic_error);
        addView(imageView);
    }

    public final void initMessage(@NonNull Context context) {
        messageView = new TextView(context);
        messageView.setText("请检查网络设置");
        messageView.setTextSize(15);
        messageView.setTextColor(0x4D24242C);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DensityUtil.dipToPx(context, 20);
        addView(messageView, params);
    }

    public final void initRetryButton(@NonNull Context context) {
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.message_sdk_selector_refresh);
        button.setText("点击重试");
        button.setTextSize(15);
        button.setTextColor(0xFF000000);
        button.setGravity(Gravity.CENTER);
        // The button calls notifyClick rather than holding the caller's listener. A listener set
        // or replaced after construction therefore still takes effect.
        button.setOnClickListener(this::notifyClick);

        LinearLayout.LayoutParams params = new LayoutParams((int) DensityUtil.dipToPx(context, 92), (int) DensityUtil.dipToPx(context, 33));
        params.topMargin = (int) DensityUtil.dipToPx(context, 30);
        addView(button, params);
    }

    public final void notifyClick(View view) {
        // With no listener stored, the click is dropped. The listener receives the button as its
        // view, not this panel.
        if (clickListener != null)
            clickListener.onClick(view);
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * messageView is assigned during construction, so it is non-null once any constructor has
     * returned.
     */
    public final void setText(CharSequence text) {
        messageView.setText(text);
    }
}
