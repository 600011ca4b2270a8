/*
 * Shows an icon, a message, a subtitle and an optional reload button for empty or failed content.
 * showError maps an error code to one of four presets, picking the night or day icon from the
 * night flag, and showContent fills the views and fades the whole widget in. Because
 * setOnClickListener is overridden, a listener given to this widget is not attached to it but kept
 * as the reload button's retry action.
 */
package com.yixia.module.common.ui.widgets;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import anim.AnimationUtils2;

import ui.ClickListener;

public class EmptyWidget extends LinearLayout {

	public final ImageView iconView;
	public final TextView messageView;
	public final TextView subtitleView;
	public final TextView reloadButton;

	public EmptyWidget(@NonNull Context context) {
		this(context, null, 0);
	}

	public EmptyWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		inflate(context, R.layout.widget_empty, this);
		iconView = findViewById(R.id.iv_error_icon);
		messageView = findViewById(R.id.tv_error_msg);
		subtitleView = findViewById(R.id.tv_error_subtitle);
		reloadButton = findViewById(R.id.btn_reload);
		// Reads retryListener at click time, so a listener set after construction still works, and
		// a click with none set does nothing.
		reloadButton.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				if (retryListener != null) {
					retryListener.onClick(v);
				}
			}
		});
	}

	public TextView getReloadButton() {
		return reloadButton;
	}

	public void showError(int errCode, String errMsg) {
		// Codes from -1002999 to -1002001 get the no-network preset; any other negative code, e.g.
		// -1, gets the server preset; 4004 gets the empty preset without a reload button; anything
		// else gets the data preset with the code as subtitle, e.g. 500 shows "500".
		if (errCode > -1.003E6 && errCode < -1002000) {
			showContent(night ? R.drawable.icon_error_for_no_network_night : R.drawable.icon_error_for_no_network, "网络无法连接", "别着急，网有点慢，再试试", true);
		} else if (errCode < 0) {
			showContent(night ? R.drawable.icon_error_for_server_night : R.drawable.icon_error_for_server, "服务器异常", "抱歉，服务器睡着了", true);
		} else if (errCode == 4004) {
			showContent(night ? R.drawable.icon_error_for_empty_night : R.drawable.icon_error_for_empty, TextUtils.isEmpty(errMsg) ? "这里空空如也" : errMsg, "愿你无论何时，心中满满", false);
		} else {
			showContent(night ? R.drawable.icon_error_for_data_night : R.drawable.icon_error_for_data, TextUtils.isEmpty(errMsg) ? "暂无数据" : errMsg, String.valueOf(errCode), true);
		}
	}

	public void showContent(@DrawableRes int res, String message, String subtitle, boolean isShowBtn) {
		iconView.setImageResource(res);
		messageView.setText(message);
		subtitleView.setText(subtitle);
		reloadButton.setVisibility(isShowBtn ? VISIBLE : INVISIBLE);
		// Fades alpha from 0 to 1 over 300 ms, and the widget is made visible when the fade
		// starts.
		ObjectAnimator objectAnimator = AnimationUtils2.ofAlpha(this, 300, 0, 1.0f);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
			}
		});
		objectAnimator.start();
	}

	public boolean night;

	/**
	 * Only recolours the texts and reload background; icons follow the new flag on the next
	 * showError, so set it before calling that.
	 */
	public void setNight(boolean night) {
		this.night = night;
		if (night) {
			messageView.setTextColor(0xb3ffffff);
			subtitleView.setTextColor(0x4dffffff);
			reloadButton.setTextColor(0xb3ffffff);
			reloadButton.setBackgroundResource(R.drawable.m_base_shape_color_ffffff_a30_r17);
		} else {
			messageView.setTextColor(0xff24242c);
			subtitleView.setTextColor(0x4d24242c);
			reloadButton.setTextColor(0xff24242c);
			reloadButton.setBackgroundResource(R.drawable.m_base_shape_color_24242c_a30_r17);
		}
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public OnClickListener retryListener;

	@Override
	public void setOnClickListener(OnClickListener retryListener) {
		this.retryListener = retryListener;
	}
}
