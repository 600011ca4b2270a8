/*
 * Wraps one Android MediaPlayer that plays a file from a path and forwards playback completion to
 * a listener. Init must run first, because it creates the player and stores the listener.
 * startPlayer then resets the player, loads the file, prepares it synchronously and starts it, and
 * unInit releases it. stopPlayer, isPlaying and pausePlayer call the player without a null check,
 * so they need Init before them and no unInit after.
 */
package com.lorleria.mvpowerlibrary.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private MediaPlayer mMediaPlayer = null;
	private OnVideoPlayListener playListener;
	private Context context;
	private String strFilepath;

	public interface OnVideoPlayListener {

		void OnCompletion(MediaPlayer mediaPlayer);// 监听视频播放完成

		void OnErrorListener();// 视频播放失败
	}

	public AudioPlayer(Context context){
		this.context = context;
	}

	/**
	 * Each call builds a new player and replaces the listener.
	 */
	public void Init(OnVideoPlayListener playListener) {

		if (mMediaPlayer != null) {
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();

		this.playListener = playListener;

	}

	/**
	 * reset first returns the player to idle, so a new source can be set even while a file is
	 * playing; an IOException is only printed and leaves nothing playing.
	 */
	public void startPlayer(String strFilepath) {

		try {
			this.strFilepath = strFilepath;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(strFilepath);
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							playListener.OnCompletion(mp);

						}
					});
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){
			e.printStackTrace();
			mMediaPlayer = null;
			mMediaPlayer = new MediaPlayer();
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(strFilepath);
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

								playListener.OnCompletion(mp);

							}
						});
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}catch (IOException error){
				error.printStackTrace();
			}
		}
	}

	public void stopPlayer(){

		// reset after stop returns the player to idle so startPlayer can load again; a paused
		// player is left as is, because isPlaying is false for it.
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
			mMediaPlayer.reset();
		}
	}

	public void unInit(){

		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}

	public boolean isPlaying(){

		return mMediaPlayer.isPlaying();
	}

	public void pausePlayer(){

		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
	}

	/**
	 * Gives 0 when there is no player instead of calling into it; getDuration does the same.
	 */
	public int getCurrentPosition(){

		int iCurrentposition = 0;
		if(mMediaPlayer != null){
			iCurrentposition = mMediaPlayer.getCurrentPosition();
		}

		return iCurrentposition;

	}

	public int getDuration(){

		int iDuration = 0;
		if(mMediaPlayer != null){
			iDuration = mMediaPlayer.getDuration();
		}

		return iDuration;
	}

	public void seekTo(int iseekpostion){

		if(mMediaPlayer != null){
			mMediaPlayer.seekTo(iseekpostion);
		}
	}

	/**
	 * The same value is applied to both the left and right channels.
	 */
	public void setVolume(int ivolume){

		if(mMediaPlayer != null){
			mMediaPlayer.setVolume(ivolume, ivolume);
		}
	}
}
