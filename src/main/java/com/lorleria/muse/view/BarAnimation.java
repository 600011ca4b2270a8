/*
 * Shows and hides a bar view by sliding it in from one edge, or out to it, while fading it, and it
 * tracks whether the bar is shown. The edge is fixed at construction. The first show or hide
 * builds the two animation sets and keeps them; each call then starts the matching set and moves
 * the state to a transitional value. This object listens to both sets, so onAnimationEnd completes
 * the move to shown or hidden and notifies an optional OnAnimationListener. Show and hide calls
 * made during a transition are ignored.
 */
package com.lorleria.muse.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class BarAnimation implements Animation.AnimationListener {
    /**
     * Length of both the in and the out animation, in milliseconds.
     */
    public static final int ANIMATION_DURATION = 350;

    public static final int POS_TOP = 0;
	public static final int POS_BOTTOM = 1;
	public static final int POS_LEFT = 2;
	public static final int POS_RIGHT = 3;

	/**
	 * SHOWING and HIDING mark a running animation; only the two resting states, SHOWED and HID,
	 * accept show or hide.
	 */
	private static final int STATE_SHOWING = 1;
	private static final int STATE_SHOWED = 2;
	private static final int STATE_HIDING = 3;
	private static final int STATE_HID = 4;

	private final int mPos;
	private final View mOwner;
	private int mState = STATE_HID;

	private AnimationSet mInAnimation = null;
	private AnimationSet mOutAnimation = null;

	public interface OnAnimationListener {
		abstract void onAnimationEnd(boolean isShow);
	}

	private OnAnimationListener mOnAnimationListener;

	/**
	 * showed only sets the starting state; the view's visibility is not touched here.
	 */
	public BarAnimation(View owner, int pos, boolean showed) {
		mPos = pos;
		mOwner = owner;
		if (showed) {
			mState = STATE_SHOWED;
		} else {
			mState = STATE_HID;
		}
	}

	/**
	 * Builds each set once and keeps it, because mPos never changes. Offsets are fractions of the
	 * view's own size. For POS_RIGHT, the in set moves from 1.0, a full width to the right, to 0,
	 * and the out set moves from 0 to 1.0. Any value other than top, left or right is treated as
	 * bottom.
	 */
	private void createAnimation() {
		AlphaAnimation alpha;
		Animation animation;
		if (null == mInAnimation) {
			mInAnimation = new FastAnimationSet();
			AnimationSet as = mInAnimation;
			as.setInterpolator(new AccelerateInterpolator());

			alpha = new AlphaAnimation(0, 1);
			as.addAnimation(alpha);

			if (POS_TOP == mPos) {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			} else if (POS_LEFT == mPos) {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			} else if (POS_RIGHT == mPos) {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			} else {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			}
			as.setDuration(ANIMATION_DURATION);
			// Both sets report to this object; that is how onAnimationEnd learns that a transition
			// has finished.
			as.setAnimationListener(this);
		}

		if (null == mOutAnimation) {
			mOutAnimation = new FastAnimationSet();
			AnimationSet as = mOutAnimation;
			as.setInterpolator(new AccelerateInterpolator());

			alpha = new AlphaAnimation(1, 0);
			as.addAnimation(alpha);

			if (POS_TOP == mPos) {
				animation = new FastTranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1.0f);
				as.addAnimation(animation);
			} else if (POS_LEFT == mPos) {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			} else if (POS_RIGHT == mPos) {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				as.addAnimation(animation);
			} else {
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1.0f);
				as.addAnimation(animation);
			}
			as.setDuration(ANIMATION_DURATION);
			as.setAnimationListener(this);
		}
	}

	public void setOnAnimationListener(OnAnimationListener l) {
		mOnAnimationListener = l;
	}

	public void show() {
		show(true);
	}

	/**
	 * Does nothing during a transition or when the bar is already shown. With animation, the state
	 * becomes SHOWING and turns into SHOWED in onAnimationEnd. Without animation, the view is made
	 * visible and marked SHOWED at once.
	 */
	public void show(boolean showAnimation) {
		if (canHandleEvent()) {
			if (mState != STATE_SHOWED) {
				createAnimation();
				// Removes any animation still attached to the view before a new one starts or the
				// state is set directly.
				mOwner.clearAnimation();

				if (showAnimation) {
					// Resetting lets the cached set play again from its start.
					mInAnimation.reset();
					mOwner.startAnimation(mInAnimation);
					mOwner.setVisibility(View.VISIBLE);
					mState = STATE_SHOWING;
				} else {
					mOwner.setVisibility(View.VISIBLE);
					mState = STATE_SHOWED;
				}
			}
		}
	}

	public boolean hide() {
		return hide(true);
	}

	/**
	 * Returns false only when a running transition caused the call to be ignored; when the bar is
	 * already hidden it returns true and does nothing. The view is set GONE right after the out
	 * animation starts, and the state reaches HID in onAnimationEnd.
	 */
	public boolean hide(boolean showAnimation) {
		boolean ret = true;

		if (!canHandleEvent()) {
			ret = false;
		} else {
			if (mState != STATE_HID) {
				createAnimation();
				mOwner.clearAnimation();

				if (showAnimation) {
					mOutAnimation.reset();
					mOwner.startAnimation(mOutAnimation);
					mOwner.setVisibility(View.GONE);

					mState = STATE_HIDING;
				} else {
					mOwner.setVisibility(View.GONE);
					mState = STATE_HID;
				}
			}
		}

		return ret;
	}

	/**
	 * False during SHOWING or HIDING, which is what makes show and hide ignore calls in the middle
	 * of a transition.
	 */
	public boolean canHandleEvent() {
		return mState != STATE_SHOWING && mState != STATE_HIDING;
	}

	/**
	 * A bar that is still sliding in already counts as shown.
	 */
	public boolean isShow() {
		return mState == STATE_SHOWING || mState == STATE_SHOWED;
	}

	/**
	 * Forces a resting state; the view's visibility and animations are left as they are.
	 */
	public void setShow(boolean show) {
		if (show) {
			mState = STATE_SHOWED;
		} else {
			mState = STATE_HID;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation.equals(mInAnimation)) {

		}
	}

	/**
	 * Any end other than a finished show moves the state to HID. The listener receives true only
	 * when the bar ended up shown.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (STATE_SHOWING == mState) {
			mState = STATE_SHOWED;
			mOwner.requestLayout();
		} else {
			mState = STATE_HID;
		}

		if (null != mOnAnimationListener) {
			mOnAnimationListener.onAnimationEnd(mState == STATE_SHOWED);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * An animation set that reports it changes only the transformation matrix and never the view's
	 * bounds.
	 */
	public static class FastAnimationSet extends AnimationSet {
	    FastAnimationSet() {
			super(false);
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}
	}

	/**
	 * A translate animation with the same matrix-only, bounds-unchanged report; only the top bar's
	 * out animation uses it.
	 */
	public static class FastTranslateAnimation extends TranslateAnimation {
		public FastTranslateAnimation(int fromXType, float fromXValue,
									  int toXType, float toXValue, int fromYType, float fromYValue,
									  int toYType, float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType,
					fromYValue, toYType, toYValue);
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}
	}
}
