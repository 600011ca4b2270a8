/*
 * Drives one app MediaPlayer that plays a single URL in a loop on either a TextureView or a
 * SurfaceView. playVideo releases any previous player, records the URL, and waits for the surface
 * if it is not ready yet; play then sets up the player and starts async preparation. onPrepared
 * sets initialized, which gates start, pause, volume and isPlaying, but it does not start playback
 * itself. currentState records user pauses and whether playback must resume when a TextureView
 * surface returns, and the SurfaceTextureListener callbacks use it to pause on surface loss and
 * restart afterwards. Any player error releases the player.
 */
package com.yixia.vine.ui.helper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.log.Logger;

import java.io.IOException;

public class VideoHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener,
		MediaPlayer.OnErrorListener {

	private com.yixia.vine.media.MediaPlayer mediaPlayer;

	private TextureView mTextureView;

	private boolean initialized;

	private String mUrl;

	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;

	/**
	 * -1 means no volume was chosen, so play leaves the player's default; otherwise play applies
	 * this value to both channels.
	 */
	private float mVolumn = -1;

	/**
	 * Holds one of the STATE_ constants; it is read by needResume, needStop and isPause and
	 * written by playVideo, pause, start and the surface callbacks.
	 */
	private int currentState;// 播放状态

	public static final int STATE_PREPARED = -1;// 准备完毕
	public static final int STATE_PLAYING = 0;// 播放中
	public static final int STATE_NEED_RESUME = 1;// 需要重新开始
	public static final int STATE_NEED_STOP = 2;// 需要停止
	public static final int STATE_STOP = 3;// 停止或暂停

	
	public boolean needResume(){
		// False before onPrepared, even when the state is STATE_NEED_RESUME.
		return initialized&&currentState == STATE_NEED_RESUME;
	}
	
	public boolean needStop(){
		// Unlike isPause, this ignores initialized and STATE_NEED_STOP.
		return currentState == STATE_STOP;
	}
	
	
	public void setVolumn(Context context ,boolean mute) {
		if (context != null) {
			
			if (mute) {
				mVolumn = 0;
			} else {
				AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				mVolumn = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			// Before preparation the value is only stored; play applies it once a player exists.
			if (isInitialided() && mediaPlayer != null) {
				mediaPlayer.setVolume(mVolumn, mVolumn);
			}
		}
	}

	public void setNeedResume(boolean need_resume) {
		// Passing false leaves the current state unchanged.
		if (need_resume) {
			currentState = STATE_NEED_RESUME;
		}
	}

	/**
	 * 播放地址
	 * 
	 * @return
	 */
	public String getPlayUrl() {
		return mUrl;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		this.mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.mOnCompletionListener = l;
	}

	public void playVideo(TextureView surface, String url) {
		currentState = STATE_PREPARED;
		if (mediaPlayer != null) {
			release();
		}
		mUrl = url;
		this.mTextureView = surface;// 优先保持
		surface.setSurfaceTextureListener(this);
		// If the texture is not ready yet, onSurfaceTextureAvailable starts playback once it
		// becomes available.
		if (surface.isAvailable()) {
			play(new Surface(surface.getSurfaceTexture()), null);
		}
	}

	/**
	 * This path never sets mTextureView or resets currentState, so reStart replays only
	 * TextureView playback.
	 */
	public void playVideo(SurfaceView surface, String url) {
		this.mUrl = url;
		if (mediaPlayer != null) {
			release();
		}
		if(surface == null || surface.getHolder() == null){
			return;
		}
		if(surface.getHolder().getSurface() == null || !surface.getHolder().getSurface().isValid()){
			// Playback waits for surfaceCreated and then plays on that holder.
			surface.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					play(null, holder);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}
			});
		}else{
			play(null, surface.getHolder());
		}
	}
	
	/**
	 * 重新开始当前播放
	 */
	public void reStart(){
		if(StringUtils.isNotEmpty(mUrl) && mTextureView != null){
			playVideo(mTextureView, mUrl);
		}
	}
	
	public void release(){
		if (mediaPlayer != null) {
			// Pause, stop, reset and release run in order, and the field is nulled so the next
			// play builds a fresh player.
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		initialized = false;
	}

	public boolean isInitialided() {
		return initialized;
	}

	public boolean isPlaying() {
		return initialized && mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	public boolean isPause() {
		return initialized && (currentState == STATE_STOP || currentState == STATE_NEED_STOP);
	}

	public void setState(int currentState) {
		this.currentState = currentState;
	}
	
	public void pause() {
		if(initialized && mediaPlayer != null){
			setState(STATE_STOP);
			mediaPlayer.pause();
		}
	}
	
	public void start() {
		if(initialized && mediaPlayer != null){
			setState(STATE_PLAYING);
			mediaPlayer.start();
		}
	}

	private void play(Surface surface, SurfaceHolder sh) {
		// Cleared until onPrepared fires, so controls do nothing while preparation is pending.
		initialized = false;
		if (mediaPlayer == null) {
			mediaPlayer = new com.yixia.vine.media.MediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
		}
		if (mVolumn >= 0) {
			mediaPlayer.setVolume(mVolumn, mVolumn);
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			// 设置需要播放的视频
			mediaPlayer.setDataSource(mUrl);
			// 把视频画面输出到SurfaceView
			if (sh != null) {
				mediaPlayer.setDisplay(sh);
			} else {
				mediaPlayer.setSurface(surface);
			}
			// Returns before preparation finishes; onPrepared later sets initialized, and the
			// caller's prepared listener or a later start call begins playback.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			Logger.e("openVideo", e);
		} catch (IllegalStateException e) {
			Logger.e("openVideo", e);
		} catch (IOException e) {
			Logger.e("openVideo", e);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		initialized = true;
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mp);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// A prepared player keeps its state and only switches to the new surface, resuming if it
		// had been paused on surface loss.
		if (mediaPlayer != null && isInitialided()) {
			mediaPlayer.setSurface(new Surface(surface));
			if (needResume()) {
				start();
			}
			return;
		}
		// A player that was never prepared is rebuilt from scratch on the new surface.
		if (mediaPlayer != null) {
			release();
		}
		play(new Surface(surface), null);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// A playing video is paused and marked STATE_NEED_RESUME, so onSurfaceTextureAvailable can
		// restart it on the next surface.
		if (mediaPlayer != null && isInitialided()) {
			if (isPlaying()) {
				pause();
				setState(STATE_NEED_RESUME);
			} else if (needResume()) {
				start();
			}
		}
		// Returning true lets the TextureView release the SurfaceTexture; a new one arrives later
		// through onSurfaceTextureAvailable.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e("[VideoHelper]onError...what:" + what + " extra:" + extra);
		// After release, initialized is false, so start, pause and isPlaying do nothing until
		// playVideo or reStart runs again.
		release();
		return true;
	}
}
