/*
 * Shows a cut selector whose thumbnail strip spans exactly the screen width for the longest
 * allowed clip. setBackgroundBitmap must run first. It sets SECOND_WIDTH as pixels per second from
 * that width and the max duration, tiles the bitmap across the strip, resets the selection to the
 * whole strip and derives the minimum and maximum selection widths. updateTimes then turns the
 * selection's pixel position into start and end milliseconds, and restore turns stored
 * milliseconds back into margins.
 */
package com.yixia.vine.ui.record.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.vine.utils.DeviceUtils;

public class VideoEditCutView extends VideoCutView {

	public VideoEditCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWindowWidth = DeviceUtils.getScreenWidth(context);
		// Removes the top and side margins and padding that the base layout gives the selection
		// image, thumbnails and shadow, so the strip starts flush at the screen edge.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVideoSeletionImage.getLayoutParams();
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		lp.topMargin = 0;
		mVideoThumbnailsBackground.setPadding(0,0,0,mVideoThumbnailsBackground.getPaddingBottom());
		RelativeLayout.LayoutParams shadowLP = (RelativeLayout.LayoutParams) mShadowView.getLayoutParams();
		shadowLP.topMargin = 0;
		shadowLP.bottomMargin = 0;
	}

	@Override
	protected void updateTimes() {
		// Does nothing until the background is set and the selection has a width, so times are
		// never computed from an unmeasured view.
		if (mVideoSelection.getWidth() > 0 && mHasSetBackground && mVideoSelectionLayoutParams.leftMargin >= 0) {
			// Divides the pixel offset plus the horizontal scroll by pixels per second. For
			// example, margin 54, scroll 0 and SECOND_WIDTH 108 give 500 ms, and a 540 px
			// selection then ends at 5500 ms.
			mStartTime = (int) ((mVideoSelectionLayoutParams.leftMargin + mVideoThumbnailsBackground.getScrollX()) * 1000.0f / SECOND_WIDTH);
			mEndTime = mStartTime + (int) (mVideoSelection.getWidth() * 1000.0f / SECOND_WIDTH);
			refreshTimes();
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(16)
	@Override
	public void setBackgroundBitmap(Bitmap bitmap, int duration,int max,int min) {
		mDuration = duration;
		// For example, a 1080 px window and max 10000 ms give 108 px per second, so the full strip
		// equals max.
		SECOND_WIDTH = (int) (mWindowWidth/(max / 1000.0f));
		mMaxWidth = mWindowWidth;
		if (bitmap != null && !bitmap.isRecycled()) {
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
		if (mVideoSelectionLayoutParams != null) {
			mVideoSelectionLayoutParams.leftMargin = 0;
			mVideoSelectionLayoutParams.rightMargin = 0;
			mVideoSelection.setLayoutParams(mVideoSelectionLayoutParams);
		}
		mStartTime=0;
		mEndTime = max;
		// At 108 px per second, min 3000 gives a 324 px minimum selection and max 10000 gives 1080
		// px.
		mMinSeekWidth = (int) (SECOND_WIDTH * (min / 1000.0f));
		mMaxSeekWidth = (int) (SECOND_WIDTH * (max / 1000.0f));
		mShadowView.setVideoCutView(mVideoSelectionLayoutParams);
		mShadowView.invalidate();
		mHasSetBackground = true;
		refreshTimes();
	}
	
	
	public void restore(int startTime,int endTime){
		mStartTime=startTime;
		mEndTime = endTime;
		refreshTimes();
		if(mVideoSelectionLayoutParams != null){
			// Inverse of updateTimes: margins in pixels from stored times, measured against
			// the strip width mMaxWidth, so setBackgroundBitmap must run first.
			mVideoSelectionLayoutParams.leftMargin = (int)(startTime/1000f*SECOND_WIDTH);
			mVideoSelectionLayoutParams.rightMargin = mMaxWidth - (int)(endTime/1000f*SECOND_WIDTH);
			mVideoSelection.setLayoutParams(mVideoSelectionLayoutParams);
		}
	}
}
