/*
 * An empty and error state panel with an icon, a message, a subtitle and a reload button.
 * showError maps an error code to one of four presets and passes it to showContent, which fills
 * the views and fades the panel in. Reload clicks are forwarded to the listener stored by the
 * overridden setOnClickListener.
 */
package com.yixia.videoeditor.widgets.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.yixia.videoeditor.R;

import anim.AnimationUtils2;

import ui.ClickListener;

public class UserEmptyWidget extends LinearLayout {


    public final TextView msgText;
    public final TextView subtitleText;
    public final TextView reloadButton;
    public final ImageView iconView;

    public UserEmptyWidget(Context context) {
        this(context, null);
    }

    public UserEmptyWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserEmptyWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.widget_user_empty, this);

        iconView = findViewById(R.id.iv_error_icon);
        msgText = findViewById(R.id.tv_error_msg);
        subtitleText = findViewById(R.id.tv_error_subtitle);
        reloadButton = findViewById(R.id.btn_reload);
        // Reload taps reach whatever listener was passed to setOnClickListener. Taps before one is
        // set do nothing.
        reloadButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    public void hide() {
        // INVISIBLE rather than GONE keeps the panel's space in its parent, and isShowing then
        // returns false.
        setVisibility(View.INVISIBLE);
    }

    public void onReset() {

    }

    public TextView getReloadButton() {
        return reloadButton;
    }

    public TextView getMsgText() {
        return msgText;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showError(int errorCode, String errorMsg) {
        // codes between -1003000 and -1002000 are treated as network failures
        if (errorCode > -1003000
                && errorCode < -1002000) {
            showContent(R.drawable.icon_error_for_no_network, "网络无法连接", "别着急，网有点慢，再试试", true);
        } else if (errorCode < 0) {
            showContent(R.drawable.icon_error_for_server, "服务器异常", "抱歉，服务器睡着了", true);
        } else if (errorCode == 4004) {
            showContent(R.drawable.icon_error_for_empty, TextUtils.isEmpty(errorMsg) ? "这里空空如也" : errorMsg, "愿你无论何时，心中满满", false);
        } else {
            showContent(R.drawable.icon_error_for_data, TextUtils.isEmpty(errorMsg) ? "暂无数据" : errorMsg, String.valueOf(errorCode), true);
        }
        // Makes the panel visible at once, even before the fade animation starts.
        setVisibility(VISIBLE);
    }

    public void showContent(@DrawableRes int iconId, String msg, String footMsg, boolean visibility) {
        iconView.setImageResource(iconId);
        msgText.setText(msg);
        subtitleText.setText(footMsg);
        // A hidden reload button is INVISIBLE, not GONE, so the layout height stays the same
        // across presets.
        reloadButton.setVisibility(visibility ? VISIBLE : INVISIBLE);
        // Fades the panel from alpha 0 to 1 over 300 ms. The start callback also forces it
        // visible, so a previously hidden panel appears when shown through showContent alone.
        ObjectAnimator animator = AnimationUtils2.ofAlpha(this, 300L, 0, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

}
