/*
 * Shows a 40 dp spinner image centred in a frame and keeps it rotating while the widget is
 * visible. setVisibility starts and stops the rotation, and clearing animations or detaching from
 * the window also stops it.
 */
package com.yixia.module.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import util.DensityUtil;

/**
 * 圆形加载控件，类似于微信的菊花指针
 */
public class CircleLoadingWidget extends FrameLayout {

	public final ImageView imageView;
	public final RotateAnimation rotateAnimation;

	public CircleLoadingWidget(@NonNull Context context) {
		this(context, null, 0);
	}

	public CircleLoadingWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLoadingWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.shape_loading_large);
		// One full turn about the image's centre per 1000 ms at constant speed; the first run plus
		// 10000 repeats lasts about 10001 seconds, roughly 2.8 hours, before it stops by itself.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(10000);

		int size = (int) DensityUtil.dipToPx(context, 40);
		LayoutParams lp = new LayoutParams(size, size);
		lp.gravity = Gravity.CENTER;
		addView(imageView, lp);
	}

	public void hide() {
		// INVISIBLE keeps the widget's space in the layout and stops the rotation through
		// setVisibility.
		setVisibility(INVISIBLE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void clearAnimation() {
		imageView.clearAnimation();
		super.clearAnimation();
	}

	@Override
	public void onDetachedFromWindow() {
		imageView.clearAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		// Skips a repeated call only while a rotation is attached, so showing an already visible
		// widget whose animation was cleared restarts it.
		if (visibility == getVisibility() && imageView.getAnimation() != null) {
			return;
		}
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			imageView.startAnimation(rotateAnimation);
		} else {
			imageView.clearAnimation();
		}
	}
}
