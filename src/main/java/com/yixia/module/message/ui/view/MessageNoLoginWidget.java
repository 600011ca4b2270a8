/*
 * Not-logged-in panel with an icon, a title, a smaller hint line and a login button, stacked and
 * centred vertically. Each constructor runs initViews to add these children in that order. As in
 * the error panel, setOnClickListener only stores the listener, and the login button forwards its
 * clicks to it through notifyClick. setText changes the hint line; the title keeps its fixed text.
 */
package com.yixia.module.message.ui.view;

import android.content.Context;
import android.graphics.Color;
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

public class MessageNoLoginWidget extends LinearLayout {

    public MessageNoLoginWidget(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MessageNoLoginWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageNoLoginWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TextView hintView, titleView;

    /**
     * Add order decides the on-screen order from top to bottom. Calling this more than once would
     * duplicate every child.
     */
    public final void initViews(@NonNull Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initIcon(context);
        initTitle(context);
        initHint(context);
        initLoginButton(context);
    }

    public final void initIcon(@NonNull Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.message_sdk_ic_nologin);
        addView(imageView);
    }

    public final void initTitle(@NonNull Context context) {
        titleView = new TextView(context);
        titleView.setText("你还没有登录哦");
        titleView.setTextSize(15);
        titleView.setTextColor(0xff000000);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DensityUtil.dipToPx(context, 27);
        addView(titleView, params);
    }

    public final void initHint(@NonNull Context context) {
        hintView = new TextView(context);
        hintView.setText("点击下方登录按钮，去查看你的消息吧");
        // Hint text is 12 sp, against 15 sp for the title and button, with the same 30 percent
        // alpha grey used elsewhere for secondary text.
        hintView.setTextSize(12);
        hintView.setTextColor(0x4D24242C);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DensityUtil.dipToPx(context, 10);
        addView(hintView, params);
    }

    public final void initLoginButton(@NonNull Context context) {
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.message_sdk_selector_login);
        button.setText("登录/注册");
        button.setTextSize(15);
        // parseColor of a six-digit hex string yields a fully opaque colour, unlike the 0x4D alpha
        // used for the hint.
        button.setTextColor(Color.parseColor("#24242C"));
        button.setGravity(Gravity.CENTER);
        // The button forwards to notifyClick, so a listener stored later is still reached.
        button.setOnClickListener(this::notifyClick);

        LinearLayout.LayoutParams params = new LayoutParams((int) DensityUtil.dipToPx(context, 92), (int) DensityUtil.dipToPx(context, 33));
        params.topMargin = (int) DensityUtil.dipToPx(context, 30);
        addView(button, params);
    }

    public final void notifyClick(View view) {
        // A click with no stored listener does nothing, and the listener is handed the button
        // view.
        if (clickListener != null)
            clickListener.onClick(view);
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Updates the hint line only. hintView is set during construction.
     */
    public final void setText(CharSequence text) {
        hintView.setText(text);
    }
}
