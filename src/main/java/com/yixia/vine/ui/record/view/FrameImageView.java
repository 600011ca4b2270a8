package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a theme's mask: one picture file (setImageResource(String)), or its frames one after
 * another, each for the given ms, over and over (setImagePath). setEmptyImage stops the frames
 * and clears the picture.
 */
public class FrameImageView extends ImageView {

	private final List<String> mFrames = new ArrayList<String>();
	private int mFrameInterval;
	private int mFrameIndex;
	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			if (mFrames.isEmpty())
				return;
			setImageResource(mFrames.get(mFrameIndex % mFrames.size()));
			mFrameIndex++;
			postDelayed(this, Math.max(1, mFrameInterval));
		}
	};

	public FrameImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(String path) {
		setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
	}

	public void setImagePath(List<String> paths, int frameInterval) {
		setEmptyImage();
		if (paths != null)
			mFrames.addAll(paths);
		mFrameInterval = frameInterval;
		mNextFrame.run();
	}

	public void setEmptyImage() {
		removeCallbacks(mNextFrame);
		mFrames.clear();
		mFrameIndex = 0;
		setImageDrawable(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNextFrame);
		super.onDetachedFromWindow();
	}
}
