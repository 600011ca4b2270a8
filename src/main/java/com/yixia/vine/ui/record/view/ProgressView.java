package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.camera.MediaObject;

/**
 * 拍摄进度条：按最长时长把各段（MediaPart）画成相接的色块，段与段之间留一条缝，
 * 标为删除的段换色，正在拍的段按当前时长画。
 */
public class ProgressView extends View {

	private final Paint mPaint = new Paint();
	private MediaObject mMediaObject;
	private int mMaxDuration = 10000;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(MediaObject mediaObject) {
		mMediaObject = mediaObject;
	}

	public void setMaxDuration(int maxDuration) {
		mMaxDuration = maxDuration > 0 ? maxDuration : mMaxDuration;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMediaObject == null || mMediaObject.mediaList == null) {
			return;
		}
		float left = 0;
		float scale = (float) getWidth() / mMaxDuration;
		for (MediaObject.MediaPart part : mMediaObject.mediaList) {
			int duration = part.recording ? (int) (System.currentTimeMillis() - part.startTime) : part.getDuration();
			float right = Math.min(getWidth(), left + duration * scale);
			mPaint.setColor(part.remove ? Color.RED : Color.rgb(0x3D, 0x7B, 0xE0));
			canvas.drawRect(left, 0, Math.max(left, right - 2), getHeight(), mPaint);
			left = right;
		}
	}
}
