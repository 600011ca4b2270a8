/*
 * Lets the user pick a time range of a video by dragging the edges of a selection box that sits
 * over a horizontally scrolling strip of tiled thumbnails. setBackgroundBitmap must run first,
 * because it sets the pixels-per-second scale, the strip width and the margin and width limits
 * that the touch listener then enforces. Dragging changes the box's left and right margins. Each
 * layout change and each fling of the strip recomputes the start and end times from the box
 * position plus the strip's scroll offset, then refreshes the labels and the shadow overlay. A
 * listener hears of each change and of each finger lift.
 */
package com.yixia.vine.ui.record.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.view.HorizontalScrollViewEx;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.videoeditor.recorder.view.ShadowView;
import com.yixia.vine.utils.DeviceUtils;

public class VideoCutView extends RelativeLayout implements HorizontalScrollViewEx.OnFlingListener {

	/**
	 * Records which edge the current gesture grabbed; it is chosen on ACTION_DOWN and cleared on
	 * ACTION_UP.
	 */
	private static final int SEEKING_TYPE_NONE = 0;

	private static final int SEEKING_TYPE_LEFT = 1;
	private static final int SEEKING_TYPE_RIGHT = 2;

	protected View mVideoThumbnails;

	protected LinearLayout mVideoSelection;

	protected HorizontalScrollViewEx mVideoThumbnailsBackground;

	protected ImageView mVideoSeletionImage;
	protected TextView mStartTimeView, mSelectionTimeView, mEndTimeView;
	protected int mStartTime, mEndTime;

	/**
	 * Pixels per second of video; setBackgroundBitmap replaces it so that the window width spans
	 * the recording time limit.
	 */
	protected int SECOND_WIDTH = 30;
	/**
	 * mMaxWidth is the full thumbnail strip width in pixels, and the two seek widths bound the box
	 * width; setBackgroundBitmap recomputes all of them from milliseconds.
	 */
	protected int mMaxWidth, mMaxSeekWidth, mMinSeekWidth = 200;

	/**
	 * Screen width minus mSpace; the box margins are measured inside this width.
	 */
	protected int mWindowWidth;

	protected int mSpace;

	/**
	 * Smallest right margin allowed, so the box cannot reach past the end of a short video or past
	 * the max duration; it stays 0 when neither limit applies.
	 */
	protected int mMinRightMargin;

	protected int mDuration;

	/**
	 * Raw screen x of the last touch event; it is reset after each move, so each delta is the step
	 * since the previous event.
	 */
	protected int mDownX;

	protected RelativeLayout.LayoutParams mVideoSelectionLayoutParams;

	protected OnSeekBarChangeListener mOnSeekBarChangeListener;

	/**
	 * Stays false until setBackgroundBitmap has set the scale, which keeps updateTimes from
	 * turning margins into times too early.
	 */
	protected boolean mHasSetBackground;

	protected ShadowView mShadowView;

	private int seekingType;

	public VideoCutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_video_cut, this);

		mSpace = ConvertToUtils.dipToPX(getContext(), 20);
		mWindowWidth = DeviceUtils.getScreenWidth(context) - mSpace;
		mHasSetBackground = false;

		mShadowView = (ShadowView) findViewById(R.id.cut_shadow);
		mVideoThumbnails = findViewById(R.id.video_thumbnails);
		mVideoSelection = (LinearLayout) findViewById(R.id.video_selection);
		mVideoThumbnailsBackground = (HorizontalScrollViewEx) findViewById(R.id.video_thumbnails_background);
		mVideoSeletionImage = (ImageView) findViewById(R.id.video_selection_image);
		mStartTimeView = (TextView) findViewById(R.id.start_time);
		mSelectionTimeView = (TextView) findViewById(R.id.selection_time);
		mEndTimeView = (TextView) findViewById(R.id.end_time);

		mVideoThumbnailsBackground.setOnFlingListener(this);
		mVideoSelection.setOnTouchListener(mSeekOnTouchListener);
		// This same params object is changed in place during drags and is also handed to the
		// shadow view, so both see the same margins.
		mVideoSelectionLayoutParams = (RelativeLayout.LayoutParams) mVideoSelection.getLayoutParams();
		mVideoSelection.addOnLayoutChangeListener(mSelectionOnLayoutChangeListener);
	}

	private OnLayoutChangeListener mSelectionOnLayoutChangeListener = new OnLayoutChangeListener() {

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
				int oldRight, int oldBottom) {
			updateTimes();
		}

	};

	/**
	 * Times come from the box's left edge in strip coordinates. With SECOND_WIDTH 70, leftMargin
	 * 140 and scrollX 210, the start is 350 * 1000 / 70 = 5000 ms. A box 490 px wide after
	 * removing mSpace adds 7000 ms, which ends it at 12000 ms. Nothing is computed until the box
	 * is laid out and a background is set, or while the left margin is negative.
	 */
	protected void updateTimes() {
		if (mVideoSelection.getWidth() > 0 && mHasSetBackground && mVideoSelectionLayoutParams.leftMargin >= 0) {
			mStartTime = (int) ((mVideoSelectionLayoutParams.leftMargin + mVideoThumbnailsBackground.getScrollX())
					* 1000F / SECOND_WIDTH);
			mEndTime = mStartTime + (int) ((mVideoSelection.getWidth() - mSpace) * 1000F / SECOND_WIDTH);

			refreshTimes();
		}
	}

	private View mTextTips;

	/**
	 * Shows the hint view, swaps in the alternate handle image and starts its animation; tapping
	 * the hint or touching the box ends it through hideTips.
	 */
	public void showTips(View textTips) {
		mTextTips = textTips;
		mTextTips.setVisibility(View.VISIBLE);
		mTextTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTips();
			}
		});
		mVideoSeletionImage.setImageResource(R.drawable.video_edit_seekbar1);
		mCutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_cut_tips);
		mVideoSeletionImage.startAnimation(mCutAnimation);
	}

	/**
	 * Each part is undone only while it is active, so a repeated call only rewrites the preference
	 * flag that marks the hint as seen.
	 */
	public void hideTips() {
		if (null != mCutAnimation) {
			mCutAnimation.cancel();
			mCutAnimation = null;
			mVideoSeletionImage.setAnimation(null);
			mVideoSeletionImage.setImageResource(R.drawable.video_edit_seekbar);
		}
		if (mTextTips != null) {
			mTextTips.setVisibility(View.GONE);
			mTextTips = null;
		}
		PreferenceUtils.putBoolean("video_edit_selection_tips", false);
	}

	protected Animation mCutAnimation;

	public static interface OnSeekBarChangeListener {
		public void onProgressChanged();

		public void onProgressEnd();
	}

	/**
	 * Only a touch that starts on an edge handle claims the gesture; any other touch returns false
	 * and leaves the gesture unclaimed.
	 */
	private OnTouchListener mSeekOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int width = v.getWidth();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mTextTips != null) {
					hideTips();
				}
				mDownX = (int) event.getRawX();

				int x = (int) event.getX();
				// A box narrower than mMinSeekWidth has no handle that can be grabbed. For a 300
				// px box, the left handle spans x 0..50 and the right handle x 250..300, because
				// 50 px lies inside both the first and the last third.
				if (width >= mMinSeekWidth) {
					if (x >= 0 && x <= 50 && x <= width / 3) {
						seekingType = SEEKING_TYPE_LEFT;
						return true;
					} else if (x >= width - 50 && x <= width && x >= width / 3 * 2) {
						seekingType = SEEKING_TYPE_RIGHT;
						return true;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int delta = (int) (event.getRawX() - mDownX);

				int left = mVideoSelectionLayoutParams.leftMargin;
				int right = mVideoSelectionLayoutParams.rightMargin;

				if (seekingType == SEEKING_TYPE_LEFT && right >= mMinRightMargin) {
					if (delta != 0) {
						int seekWidth = mWindowWidth - right - (left + delta);

						// When the video is wider than the window and resizing would push the
						// width out of range, the whole box moves instead, but only while both
						// margins stay non-negative.
						if (mMaxWidth >= mWindowWidth && (seekWidth > mMaxSeekWidth || seekWidth < mMinSeekWidth)) {
							// 整体平移选择框
							if (right - delta >= 0 && left + delta >= 0) {
								mVideoSelectionLayoutParams.leftMargin += delta;
								mVideoSelectionLayoutParams.rightMargin -= delta;
							}
						} else {
							// Otherwise only the left edge moves: rightward while the box stays at
							// least mMinSeekWidth wide, and leftward while the left margin stays
							// non-negative.
							int seekBarWidth = mWindowWidth - left - right;

							if (delta > 0) {
								// 向右滑动
								if (seekBarWidth - delta >= mMinSeekWidth) {
									mVideoSelectionLayoutParams.leftMargin += delta;
								}
							} else {
								// 向左滑动
								if (left + delta >= 0) {
									mVideoSelectionLayoutParams.leftMargin += delta;
								}
							}
						}

						// Reassigning the params triggers a layout pass, and its listener
						// recomputes the times.
						mVideoSelection.setLayoutParams(mVideoSelectionLayoutParams);
						if (null != mOnSeekBarChangeListener) {
							mOnSeekBarChangeListener.onProgressChanged();
						}
					}
					mDownX = (int) event.getRawX();

					return true;
				} else if (seekingType == SEEKING_TYPE_RIGHT) {
					// Growing to the right is refused once the right margin has fallen below its
					// minimum; shrinking is always considered.
					if (delta < 0 || (delta > 0 && right >= mMinRightMargin)) {
						int seekWidth = mWindowWidth - left - (right - delta);

						if (mMaxWidth >= mWindowWidth && (seekWidth > mMaxSeekWidth || seekWidth < mMinSeekWidth)) {
							// 整体平移选择框
							if (right - delta >= 0 && left + delta >= 0) {
								mVideoSelectionLayoutParams.rightMargin -= delta;
								mVideoSelectionLayoutParams.leftMargin += delta;
							}
						} else {
							// Here only the right margin changes: a rightward drag stops at
							// mMinRightMargin, and a leftward drag keeps at least mMinSeekWidth of
							// width.
							int seekBarWidth = mWindowWidth - left - right;

							if (delta > 0) {
								// 向右滑动
								if (right - delta >= mMinRightMargin) {
									mVideoSelectionLayoutParams.rightMargin -= delta;
								}
							} else {
								// 向左滑动
								if (seekBarWidth + delta >= mMinSeekWidth) {
									mVideoSelectionLayoutParams.rightMargin -= delta;
								}
							}
						}

						mVideoSelection.setLayoutParams(mVideoSelectionLayoutParams);
						if (null != mOnSeekBarChangeListener) {
							mOnSeekBarChangeListener.onProgressChanged();
						}
					}
					mDownX = (int) event.getRawX();

					return true;
				}
				break;

			case MotionEvent.ACTION_UP:
				// Every up event that reaches this listener clears the seek type and fires
				// onProgressEnd, yet still returns false.
				seekingType = SEEKING_TYPE_NONE;
				if (null != mOnSeekBarChangeListener) {
					mOnSeekBarChangeListener.onProgressEnd();
				}
				break;
			}
			return false;
		}
	};

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mOnSeekBarChangeListener = listener;
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	public void setBackgroundBitmap(Bitmap bitmap, int duration, int max, int min) {
		mDuration = duration;
		int timeLimit = PreferenceUtils.getIntProcess("video_time_limit", 10000);
		SECOND_WIDTH = (int) (mWindowWidth / (timeLimit / 1000F));
		mMaxWidth = (int) (duration / 1000F * SECOND_WIDTH);

		if (null != bitmap && !bitmap.isRecycled()) {
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			bd.setTileModeX(Shader.TileMode.REPEAT);
			if (DeviceUtils.hasJellyBean()) {
				mVideoThumbnails.setBackground(bd);
			} else {
				mVideoThumbnails.setBackgroundDrawable(bd);
			}

			ViewGroup.LayoutParams lp = mVideoThumbnails.getLayoutParams();
			lp.width = mMaxWidth;
			mVideoThumbnails.setLayoutParams(lp);
		}

		mStartTime = 0;
		// At 70 px per second, a 6000 ms video under a larger max gives a 420 px strip and a 280
		// px minimum right margin.
		if (duration < max) {
			// 视频比允许的最大时间还短，整个滑动框应该是完整的
			mMinRightMargin = mWindowWidth - mMaxWidth;
			mVideoSelectionLayoutParams.rightMargin = mMinRightMargin;
			mEndTime = duration;
		} else {
			// A max below the time limit narrows the starting box: a max of 8000 ms leaves 700 -
			// 560 = 140 px on the right. At or above the limit, the margin keeps its current
			// value.
			if (max < timeLimit) {
				mMinRightMargin = (int) (mWindowWidth - SECOND_WIDTH * (max / 1000F));
				mVideoSelectionLayoutParams.rightMargin = mMinRightMargin;
			}
			mEndTime = max;
		}
		Logger.e("[VideoCutView]setBackgroundBitmap...mStartTime:" + mStartTime + " mEndTime:" + mEndTime);
		// A min of 3000 ms gives a minimum box width of 210 px at 70 px per second.
		mMinSeekWidth = (int) (SECOND_WIDTH * (min / 1000F));
		mMaxSeekWidth = (int) (SECOND_WIDTH * (max / 1000F));
		mShadowView.setVideoCutView(mVideoSelectionLayoutParams);
		mShadowView.invalidate();
		mHasSetBackground = true;

		refreshTimes();
	}

	protected void refreshTimes() {
		mShadowView.invalidate();
		mSelectionTimeView.setText(String.format("%.1fs", ((mEndTime - mStartTime) / 1000F)));
		mStartTimeView.setText(gennerTime(mStartTime));
		mEndTimeView.setText(gennerTime(mEndTime));
	}

	/**
	 * Formats milliseconds as minutes, seconds and tenths: 65432 becomes 01:05.4, and the
	 * hundredths are dropped.
	 */
	private static String gennerTime(int mills) {
		int m = mills / 1000 / 60;
		int s = mills / 1000 % 60;
		int ms = mills % 1000;
		return String.format("%02d:%02d.%d", m, s, ms / 100);
	}

	public int getStartTime() {
		return mStartTime;
	}

	public int getEndTime() {
		return mEndTime;
	}

	/**
	 * Called when the thumbnail strip scrolls; the scroll offset moves the time window under a box
	 * that stays fixed on screen.
	 */
	@Override
	public void onFlingScrollChange() {
		if (null != mOnSeekBarChangeListener) {
			mOnSeekBarChangeListener.onProgressChanged();
		}
		updateTimes();
	}

}
