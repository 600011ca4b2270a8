package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.vine.media.MediaPlayer;

/**
 * Plays a local video file on a surface and reports play/pause to an OnPlayStateListener.
 * The player opens once both path and surface are there; release drops it (isRelease) and
 * reOpen opens the same file again. getSystemVolume is the music stream's volume as 0..1, read
 * again by updateVolumn.
 */
public class LocalVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	protected MediaPlayer mMediaPlayer;
	private String mPath;
	private boolean mSurfaceReady;
	private boolean mLooping;
	private float mSystemVolume = 1f;
	private OnPlayStateListener mOnPlayStateListener;
	private android.media.MediaPlayer.OnPreparedListener mOnPreparedListener;

	public LocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		updateVolumn();
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		mOnPlayStateListener = l;
	}

	public void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	public boolean isRelease() {
		return mMediaPlayer == null;
	}

	public void openVideo() {
		if (mPath == null || !mSurfaceReady)
			return;
		release();
		final MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setOnPreparedListener(mp -> {
			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(mp);
		});
		player.setOnCompletionListener(mp -> notifyState(false));
		try {
			player.setDataSource(mPath);
			player.setDisplay(getHolder());
			player.setLooping(mLooping);
			player.prepareAsync();
		} catch (Exception e) {
			release();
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

	/** Plays start..end (ms) over and over. */
	public void loopDelayed(int start, int end) {
		if (mMediaPlayer != null) {
			mMediaPlayer.loopDelayed(start, end);
			notifyState(true);
		}
	}

	public void pauseClearDelayed() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pauseClearDelayed();
			notifyState(false);
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
		if (mMediaPlayer != null)
			mMediaPlayer.setLooping(looping);
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null)
			mMediaPlayer.seekTo(msec);
	}

	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	public int getVideoWidth() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
	}

	public void setVolume(float volume) {
		if (mMediaPlayer != null)
			mMediaPlayer.setVolume(volume, volume);
	}

	public float getSystemVolume() {
		return mSystemVolume;
	}

	public void updateVolumn() {
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int max = am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
		if (max > 0)
			mSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / max;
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
