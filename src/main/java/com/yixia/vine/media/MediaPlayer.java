package com.yixia.vine.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 视频播放器：系统 MediaPlayer，供 VideoHelper 在 TextureView/SurfaceView 上循环播放。
 * loopDelayed plays the span start..end over and over (seeking back to start when the span is
 * played out); pauseClearDelayed pauses and drops the pending turn.
 */
public class MediaPlayer extends android.media.MediaPlayer {

	private final Handler mLoopHandler = new Handler(Looper.getMainLooper());
	private int mLoopStart;
	private int mLoopEnd;
	private final Runnable mLoop = new Runnable() {
		@Override
		public void run() {
			try {
				seekTo(mLoopStart);
				start();
			} catch (IllegalStateException e) {
				return;
			}
			mLoopHandler.postDelayed(this, Math.max(1, mLoopEnd - mLoopStart));
		}
	};

	/** A prepared player for the uri, or null when it cannot be opened. */
	public static MediaPlayer create_2(Context context, Uri uri) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(context, uri);
			player.prepare();
			return player;
		} catch (Exception e) {
			player.release();
			return null;
		}
	}

	public void loopDelayed(int start, int end) {
		mLoopHandler.removeCallbacks(mLoop);
		mLoopStart = start;
		mLoopEnd = end;
		mLoop.run();
	}

	public void loopDelayed(int end) {
		loopDelayed(0, end);
	}

	public void pauseClearDelayed() {
		mLoopHandler.removeCallbacks(mLoop);
		if (isPlaying())
			pause();
	}

	@Override
	public void release() {
		mLoopHandler.removeCallbacks(mLoop);
		super.release();
	}
}
