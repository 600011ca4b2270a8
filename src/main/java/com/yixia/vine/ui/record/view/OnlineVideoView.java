package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Plays a (network) video on a surface through the Vitamio player and reports play/pause to an
 * OnPlayStateListener; the player's prepared, info, size and error events go to the listeners set.
 */
public class OnlineVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	protected MediaPlayer mMediaPlayer;
	private String mPath;
	private boolean mSurfaceReady;
	private OnPlayStateListener mOnPlayStateListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public OnlineVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		mOnPlayStateListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	/** Opens the player once both the path and the surface are there. */
	private void openVideo() {
		if (mPath == null || !mSurfaceReady)
			return;
		release();
		final MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setOnPreparedListener(mp -> {
			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(player);
		});
		player.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(player, what, extra));
		player.setOnVideoSizeChangedListener((mp, width, height) -> {
			if (mOnVideoSizeChangedListener != null)
				mOnVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
		});
		player.setOnErrorListener((mp, what, extra) -> mOnErrorListener != null && mOnErrorListener.onError(player, what, extra));
		player.setOnCompletionListener(mp -> notifyState(false));
		try {
			player.setDataSource(mPath);
			player.setDisplay(getHolder());
			player.prepareAsync();
		} catch (Exception e) {
			if (mOnErrorListener != null)
				mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void notifyState(boolean playing) {
		if (mOnPlayStateListener != null)
			mOnPlayStateListener.onStateChanged(playing);
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			notifyState(true);
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			notifyState(false);
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void seekTo(long msec) {
		if (mMediaPlayer != null)
			mMediaPlayer.seekTo((int) msec);
	}

	public long getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		openVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		release();
	}
}
