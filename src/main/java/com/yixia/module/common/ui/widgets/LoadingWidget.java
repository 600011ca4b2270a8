/*
 * Plays a looping Lottie logo animation, 60 dp high and centred horizontally, and hides it with a
 * fade-out. hideAnimator marks the pending fade, show cancels it, and setVisibility pauses the
 * animation while hidden and resumes it when visible.
 */
package com.yixia.module.common.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import anim.AnimationUtils2;
import anim.AnimatorEndListener;

import util.DensityUtil;

/**
 * Loading widget that plays the logo animation.
 */
public class LoadingWidget extends FrameLayout {

	public final LottieAnimationView lottieView;

	private ObjectAnimator hideAnimator;

	public LoadingWidget(@NonNull Context context) {
		this(context, null, 0);
	}

	public LoadingWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		lottieView = new LottieAnimationView(context);
		if (!isInEditMode()) {
			// The asset is skipped in the layout editor, where the widget also starts INVISIBLE.
			lottieView.setAnimation("anim/loading_logo.json");
		}
		// repeat forever
		lottieView.setRepeatCount(-1);
		lottieView.playAnimation();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) DensityUtil.dipToPx(context, 60));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(lottieView, lp);

		if (isInEditMode()) {
			setVisibility(INVISIBLE);
		}
	}

	public void hide() {
		if (getVisibility() != VISIBLE) {
			return;
		}
		// Fades out over 250 ms and only then becomes invisible, so the view stays VISIBLE during
		// the fade and a show() in that time cancels the fade.
		ObjectAnimator objectAnimator = AnimationUtils2.ofAlpha(this, 250, 1.0f, 0.0f);
		hideAnimator = objectAnimator;
		objectAnimator.addListener(new AnimatorEndListener(0) {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Cancelling an animator also reports its end, so this check keeps a fade that
				// show cancelled, or one replaced by a newer hide, from hiding the view.
				if (animator == hideAnimator) {
					hideAnimator = null;
					setVisibility(INVISIBLE);
				}
			}
		});
		objectAnimator.start();
	}

	public void show() {
		if (hideAnimator != null) {
			ObjectAnimator pending = hideAnimator;
			// Cleared before cancel so the end callback fired by cancel finds no match and leaves
			// the view visible.
			hideAnimator = null;
			pending.cancel();
			setAlpha(1.0f);
		}
		// After a cancelled fade the view is still VISIBLE, so the alpha reset above is all that
		// is needed.
		if (getVisibility() == VISIBLE) {
			return;
		}

		setAlpha(1.0f);
		setVisibility(VISIBLE);

	}

	@Override
	public void setVisibility(int visibility) {
		// Same-value calls return early, so the Lottie view is neither replayed nor paused twice.
		if (visibility == getVisibility()) {
			return;
		}
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			if (!lottieView.isAnimating()) {
				lottieView.playAnimation();
			}
		} else {
			if (lottieView.isAnimating()) {
				lottieView.pauseAnimation();
			}
		}
	}
}
