/*
 * Shows a tiled thumbnail strip with a draggable selection bar over it, and turns the bar's
 * position into a start and end time in milliseconds. The bar's place is held in the left and
 * right padding of its container, so drags, fling corrections and time reads all go through those
 * paddings. setBackgroundBitmap fixes the pixels-per-second scale, the strip width and the allowed
 * bar width. The touch listener then edits the paddings through updateSeekbarLayoutPadding, which
 * moves the duration label, notifies the listener and restarts the label's hide timer. The label
 * must be supplied before setBackgroundBitmap, and the scroll view before a touch release that
 * needs scrolling, since both are dereferenced without checks.
 */
package com.yixia.vine.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;

public class VideoEditSeekbar extends LinearLayout {
	/**
	 * Paddings saved on ACTION_DOWN as the base for edge drags; top and bottom are reapplied
	 * unchanged on every update.
	 */
	private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

	/**
	 * Which part the current gesture drags: left edge, right edge or the whole bar; set on
	 * ACTION_DOWN and reset to -1 on ACTION_UP.
	 */
	private int seekingType;
	private int SEEKING_TYPE_LEFT = 1;
	private int SEEKING_TYPE_RIGHT = 2;
	private int SEEKING_TYPE_MIDDLE = 3;
	private int mDownX;
	private int mHorizontalDownX = 0;

	private HorizontalScrollViewEx mHorizontalScrollView;

	private View mSeekBarLayout;
	private View mSeekbar;
	private TextView mSeekbarTime;
	private GestureDetector mGesture;
	private LinearLayout.LayoutParams mSeekbarTimeLayoutParams;
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	/**
	 * Pixels per second of video; getStartTime and getEndTime divide by it, and
	 * setBackgroundBitmap recomputes it.
	 */
	private int SECOND_WIDTH = 30; // 1秒 = xpx;
	/**
	 * Bounds, in pixels, on the bar's width while an edge is dragged; setBackgroundBitmap resets
	 * them to 3 and 10 seconds' worth.
	 */
	private int mMinSeekWidth = 200; // 最小宽度
	private int mMaxSeekWidth = 600; // 最大宽度
	private int mMaxWidth;
	private int maxPadding;
	private int mWindowWidth;
	private int mDuration;

	public VideoEditSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_edit_seekbar, this);
		mSeekBarLayout = findViewById(R.id.seekBarLayout);
		mSeekbar = findViewById(R.id.seekBar);
		mSeekbar.setOnTouchListener(mSeekOnTouchListener);
		// Usable width is the screen width less 20 dp; it is the strip width for short clips and
		// the right limit when keeping the bar on screen.
		mWindowWidth = DeviceUtils.getScreenWidth(context) - ConvertToUtils.dipToPX(getContext(), 20);
	}

	private void getSeekbarLayoutPadding() {
		mPaddingLeft = mSeekBarLayout.getPaddingLeft();
		mPaddingTop = mSeekBarLayout.getPaddingTop();
		mPaddingRight = mSeekBarLayout.getPaddingRight();
		mPaddingBottom = mSeekBarLayout.getPaddingBottom();
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
		this.mOnSeekBarChangeListener = l;
	}

	public void setSeekbarTime(TextView v) {
		mSeekbarTime = v;
	}

	public void setHorizontalScrollView(HorizontalScrollViewEx v) {
		mHorizontalScrollView = v;
		mHorizontalScrollView.setOnFlingListener(new HorizontalScrollViewEx.OnFlingListener() {

			@Override
			public void onFlingScrollChange() {
				syncSeekbarRect();
			}
		});
	}

	public void setMinWidth(int min) {
		mMinSeekWidth = min;
	}

	public void setMaxWidth(int max) {
		mMaxSeekWidth = max;
		// Also places the selection at the strip's left edge with a span of max pixels, by making
		// the right padding the rest of the strip width.
		updatePadding();
	}

	/**
	 * 起始时间(毫秒),由左侧padding换算
	 */
	public int getStartTime() {
		// Example: a left padding of 60 px at 30 px per second gives 2000 ms.
		return (int) (mSeekBarLayout.getPaddingLeft() * 1000.f / SECOND_WIDTH);
	}

	public int getEndTime() {
		// The bar's width is converted the same way, so a 300 px bar at 30 px/s ends 10000 ms
		// after the start.
		return getStartTime() + (int) (mSeekbar.getWidth() * 1000.f / SECOND_WIDTH);
	}

	private void updatePadding() {
		ViewGroup.LayoutParams lp = mSeekBarLayout.getLayoutParams();
		mPaddingRight = lp.width - mMaxSeekWidth;
		mSeekBarLayout.setPadding(0, 0, mPaddingRight, 0);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackgroundBitmap(Bitmap bitmap, final int duration) {

		this.mDuration = duration;

		// Clips up to 10 s are stretched to fill the window, e.g. 700 px for 7000 ms gives 100
		// px/s; longer clips keep 30 px/s, so 20000 ms makes a 600 px strip.
		if (duration <= 10000) {
			SECOND_WIDTH = (int) (mWindowWidth / (duration / 1000.f));
			mMaxWidth = mWindowWidth;
		} else {
			SECOND_WIDTH = 30;
			mMaxWidth = (int) ((duration / 1000.f) * SECOND_WIDTH);
		}

		// The strip width changes only when a usable bitmap is given; the thumbnail repeats
		// horizontally to fill it.
		if (bitmap != null && bitmap.isRecycled() == false) {
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			bd.setTileModeX(Shader.TileMode.REPEAT);

			if (DeviceUtils.hasJellyBean()) {
				mSeekBarLayout.setBackground(bd);
			} else {
				mSeekBarLayout.setBackgroundDrawable(bd);
			}

			ViewGroup.LayoutParams lp = mSeekBarLayout.getLayoutParams();

			lp.width = mMaxWidth;
			mSeekBarLayout.setLayoutParams(lp);
		}

		// The bar may span 3 to 10 seconds, but never more than the whole strip.
		int min = SECOND_WIDTH * 3;
		int max = SECOND_WIDTH * 10;
		if (max > mMaxWidth) {
			max = mMaxWidth;
		}
		setMinWidth(min);
		setMaxWidth(max);
		// Cached because updateSeekbarLayoutPadding writes to it, so this method must run before
		// any drag.
		if (mSeekbarTimeLayoutParams == null) {
			mSeekbarTimeLayoutParams = (LinearLayout.LayoutParams) mSeekbarTime.getLayoutParams();
		}
		mSeekbarTimeLayoutParams.leftMargin = mSeekBarLayout.getPaddingLeft() + mSeekbar.getWidth() / 2
				- mSeekbarTime.getWidth() / 2;
		mSeekbarTime.setMinWidth(mSeekbarTime.getWidth());

		Logger.e("[VideoEditSeekbar]min:" + min + " max:" + max + " mMaxWidth:" + mMaxWidth + " mSeekbar.getWidth:"
				+ mSeekbar.getWidth() + " mSeekbarTime.getWidth():" + mSeekbarTime.getWidth());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Keeps ancestors from taking over the gesture, so horizontal drags reach the bar.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	private OnTouchListener mParentOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGesture != null && mGesture.onTouchEvent(event);
		}
	};

	private OnTouchListener mSeekOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int seekBarLayoutWidth = getWidth();
			maxPadding = seekBarLayoutWidth - 62;
			int seekBarWidth = v.getWidth();
			double x = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				seekBarLayoutWidth = mSeekBarLayout.getWidth();
				getSeekbarLayoutPadding();
				mDownX = (int) event.getX();
				updateTimeCount(true);
				// Bars narrower than the minimum, or clips of 3 s or less, are not dragged;
				// returning true only here lets this listener receive the later MOVE events.
				if (seekBarWidth >= mMinSeekWidth && mDuration > 3000) {
					// A press grabs an edge only within 40 px of that edge and in its outer third;
					// on a 300 px bar, x=30 grabs the left edge, x=280 the right edge and x=150
					// the whole bar.
					if (mDownX >= 0 && mDownX <= 40 && mDownX <= (seekBarWidth / 3)) {
						seekingType = SEEKING_TYPE_LEFT;
					} else if (mDownX >= (seekBarWidth - 40) && mDownX <= seekBarWidth
							&& mDownX >= (seekBarWidth / 3) * 2) {
						seekingType = SEEKING_TYPE_RIGHT;
					} else {
						seekingType = SEEKING_TYPE_MIDDLE;
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// On release, scrolls the strip so that a bar partly off screen becomes fully
				// visible.
				seekingType = -1;

				Rect rect = new Rect();
				mSeekbar.getGlobalVisibleRect(rect);
				int width = mSeekbar.getWidth();
				if (rect.left + width > mWindowWidth) {

					// The bar runs past the window's right edge, so scroll right by the overflow,
					// e.g. left 500 + width 300 - window 700 = 100 px.
					mHorizontalScrollView.scrollBy(
							(rect.left + mSeekbar.getWidth() - mWindowWidth),
							0);
					break;
				}
				if (rect.right - rect.left < width) {

					// The bar is clipped on the left, so rect.right - width is negative; e.g. 200
					// - 300 scrolls 100 px left.
					mHorizontalScrollView.scrollBy(rect.right - width, 0);
					break;
				}
				break;
			default:
				return false;
			}

			// 按下但未进入拖动时,也按当前拖动类型处理一次(位移为0)
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				int paddingDistance = 0;
				int leftPaddingDistance = 0;
				int rightPaddingDistance = 0;
				// x is relative to the bar, which shifts when its left padding changes. For
				// left-edge and whole-bar drags this is therefore the step since the last applied
				// move; for right-edge drags it is the total since the press.
				int distanceX = (int) (event.getX() - mDownX);

				// Left edge: the saved left padding plus the step, clamped to 0 and to leaving 62
				// px. It is kept only if the bar stays within the min and max width, and is stored
				// back because the step is incremental.
				if (seekingType == SEEKING_TYPE_LEFT) {
					if (distanceX < 0) {
						paddingDistance = mPaddingLeft - Math.abs(distanceX);
					} else {
						paddingDistance = mPaddingLeft + Math.abs(distanceX);
					}
					if (paddingDistance < 0) {
						paddingDistance = 0;
					}
					int max = seekBarLayoutWidth - mPaddingRight - 62;
					if (paddingDistance > max) {
						paddingDistance = max;
					}

					// Example: strip 900, right padding 600, min 90, max 300; a left padding of 60
					// gives a width of 240, so it is applied.
					int tagertWidth = seekBarLayoutWidth - paddingDistance - mPaddingRight;
					if (tagertWidth >= mMinSeekWidth && tagertWidth <= mMaxSeekWidth) {
						mPaddingLeft = paddingDistance;
						updateSeekbarLayoutPadding(mPaddingLeft, mPaddingRight);
					}

				} else if (seekingType == SEEKING_TYPE_RIGHT) {
					// The saved right padding stays the base for the whole gesture, because this
					// step is measured from the press point.
					if (distanceX < 0) {
						paddingDistance = mPaddingRight + Math.abs(distanceX);
					} else {
						paddingDistance = mPaddingRight - Math.abs(distanceX);
					}
					if (paddingDistance < 0) {
						paddingDistance = 0;
					}
					int max = seekBarLayoutWidth - mPaddingLeft - 62;
					if (paddingDistance > max) {
						paddingDistance = max;
					}

					int tagertWidth = seekBarLayoutWidth - paddingDistance - mPaddingLeft;
					if (tagertWidth >= mMinSeekWidth && tagertWidth <= mMaxSeekWidth) {
						updateSeekbarLayoutPadding(mPaddingLeft, paddingDistance);
					}
				} else if (seekingType == SEEKING_TYPE_MIDDLE) {
					// Whole bar: both paddings move by the step in opposite directions, so the
					// width is kept. The shrinking side stops at 0, and the growing side is capped
					// so the paddings plus the bar width fit the strip.
					if (distanceX < 0) {
						int leftPaddingLeft = mSeekBarLayout.getPaddingLeft();
						leftPaddingDistance = leftPaddingLeft - Math.abs(distanceX);

						int rightPaddingRight = mSeekBarLayout.getPaddingRight();
						rightPaddingDistance = rightPaddingRight + Math.abs(distanceX);

						if (leftPaddingDistance < 0) {
							leftPaddingDistance = 0;
						}
						int max = seekBarLayoutWidth - seekBarWidth - leftPaddingDistance;
						if (rightPaddingDistance > max) {
							rightPaddingDistance = max;
						}

						updateSeekbarLayoutPadding(leftPaddingDistance, rightPaddingDistance);
					} else {
						int leftPaddingLeft = mSeekBarLayout.getPaddingLeft();
						leftPaddingDistance = leftPaddingLeft + Math.abs(distanceX);

						int rightPaddingRight = mSeekBarLayout.getPaddingRight();
						rightPaddingDistance = rightPaddingRight - Math.abs(distanceX);

						if (rightPaddingDistance < 0) {
							rightPaddingDistance = 0;
						}
						int max = seekBarLayoutWidth - seekBarWidth - rightPaddingDistance;
						if (leftPaddingDistance > max) {
							leftPaddingDistance = max;
						}

						updateSeekbarLayoutPadding(leftPaddingDistance, rightPaddingDistance);
					}
				}
			}
			// Only a qualifying ACTION_DOWN returns true; every other event falls through here.
			return false;
		}
	};

	/**
	 * Any message hides the duration label; updateTimeCount(true) re-posts it, so the label
	 * disappears 1 s after the last update.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateTimeCount(false);
		}
	};

	private void updateTimeCount(boolean show) {
		if (show == false) {
			mSeekbarTime.setVisibility(View.INVISIBLE);
		} else {
			// Shows the selected length in seconds with one decimal, e.g. 7500 ms as 7.5s.
			mSeekbarTime.setText(String.format("%.1fs", ((getEndTime() - getStartTime()) / 1000.f)));
			mSeekbarTime.setVisibility(View.VISIBLE);
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * Runs while the scroll view flings. If the bar's on-screen rect is narrower than the bar, the
	 * bar is moved within the strip by the hidden amount: width 300 with rect 0..200 moves it 100
	 * px right, and rect 500..700 moves it 100 px left.
	 */
	private void syncSeekbarRect() {
		if (mSeekbar != null) {
			Rect rect = new Rect();
			mSeekbar.getGlobalVisibleRect(rect);
			
			int width = mSeekbar.getWidth();

			int realw = Math.abs(rect.right - rect.left);
			if (realw != width) {

				int leftPaddingDistance = 0;
				int rightPaddingDistance = 0;
				if (rect.right < width) {
					leftPaddingDistance = mSeekBarLayout.getPaddingLeft() + (width - rect.right);
					rightPaddingDistance = mSeekBarLayout.getPaddingRight() - (width - rect.right);
				} else if (rect.right - rect.left < width) {
					leftPaddingDistance = mSeekBarLayout.getPaddingLeft() - (width - (rect.right - rect.left));
					rightPaddingDistance = mSeekBarLayout.getPaddingRight() + (width - (rect.right - rect.left));

				}

				// The left padding stops at 0, and the right padding is capped so the bar still
				// fits in this view.
				if (leftPaddingDistance < 0) {
					leftPaddingDistance = 0;
				}
				int max = getWidth() - mSeekbar.getWidth() - leftPaddingDistance;
				if (rightPaddingDistance > max) {
					rightPaddingDistance = max;
				}
				updateSeekbarLayoutPadding(leftPaddingDistance, rightPaddingDistance);
			}
		}
	}

	/**
	 * All position changes pass through here: apply the paddings, then move the label, report
	 * progress and show the length.
	 */
	private void updateSeekbarLayoutPadding(int leftPaddingDistance, int rightPaddingDistance) {
		mSeekBarLayout.setPadding(leftPaddingDistance, mPaddingTop, rightPaddingDistance, mPaddingBottom);

		Rect rect = new Rect();
		mSeekbar.getGlobalVisibleRect(rect);

		// Centers the label over the bar in screen coordinates; the margin stays unchanged if the
		// label would run past the window.
		int leftMargin = rect.left + mSeekbar.getWidth() / 2 - mSeekbarTime.getWidth() / 2;
		if (leftMargin < mWindowWidth - mSeekbarTime.getWidth()) {
			mSeekbarTimeLayoutParams.leftMargin = leftMargin;
		}
		if (mOnSeekBarChangeListener != null) {
			// Progress is padding divided by this view's width, e.g. width 900, left 60 and right
			// 600 give 0.067 to 0.333.
			float beginProgress = (float) mSeekBarLayout.getPaddingLeft() / getWidth();
			float endProgress = ((float) (getWidth() - mSeekBarLayout.getPaddingRight()) / getWidth());
			mOnSeekBarChangeListener.onProgressChanged(beginProgress, endProgress);
		}
		updateTimeCount(true);
	}

	public interface OnSeekBarChangeListener {
		/**
		 * 通知拖拽发生变化了,参数是进度百分比
		 * 
		 * @param startProgress
		 *            开始
		 * @param endProgress
		 *            结束
		 */
		public void onProgressChanged(float startProgress, float endProgress);
	}
}
