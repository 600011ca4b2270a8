/*
 * A frame-layout overlay that shows a cover image and a mute button over the player.
 * setControllerState maps numeric player states to cover visibility and to a repeating progress
 * timer. While it runs, the timer reports restartComplete, position and duration to the
 * PlayStateListener on the UI thread. The mute choice is kept in the "introduce_volume"
 * preference, and it is read again at construction, on state 2 and on each toggle. setVideoPlayer
 * must be called before state 3 starts the timer, because the timer reads videoPlayer.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.listener.PlayStateListener;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

import java.util.Timer;
import java.util.TimerTask;

public class MPVideoPlayerControllerIntroduce extends FrameLayout implements PlayerController, View.OnClickListener, View.OnTouchListener {
	private SimpleDraweeView image;
	private RelativeLayout volumeView;
	private ImageView volumeImage;
	public PlayStateListener playStateListener;
	/**
	 * Passed unchanged as the first argument of every onProgress call.
	 */
	private int restartComplete = 0;
	private Context context;
	private VideoPlayerItem videoPlayer;
	private POChannel data;
	private TimerTask timerTask;
	private Timer timer;

	public MPVideoPlayerControllerIntroduce(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.videoplay_controller_introduce, this);
		image = (SimpleDraweeView) findViewById(R.id.img);
		volumeView = (RelativeLayout) findViewById(R.id.video_volume);
		volumeView.setOnClickListener(this);
		volumeView.setOnTouchListener(this);
		volumeImage = (ImageView) findViewById(R.id.img_volume);
		// Brings the icon in line with the stored preference as soon as the views exist.
		setVolumeState();
	}

	public void setVideoPlayStateListener(PlayStateListener playStateListener) {
		this.playStateListener = playStateListener;
	}

	public void setRestartComplete(int count) {
		restartComplete = count;
	}

	/**
	 * 动态设置底图
	 */
	public void setImageViewid(int count) {
		image.setImageResource(count);
	}

	/**
	 * 设置静音状态
	 */
	public void setVolumeState() {
		// The default of true means the sound counts as on until the user mutes once.
		if (PreferenceUtils.getBoolean("introduce_volume", true)) {
			volumeImage.setImageResource(R.drawable.videoplay_play_volume_open_selector);
		} else {
			volumeImage.setImageResource(R.drawable.videoplay_play_volume_close_selector);
		}
	}

	@Override
	public void setControllerState(int state) {
		try {
			switch (state) {
			case -1: {
				cancelProgressTimer();
				image.setVisibility(View.VISIBLE);
				break;
			}

			case 0: {
				image.setVisibility(View.VISIBLE);
				cancelProgressTimer();
				break;
			}
			case 1: {
				image.setVisibility(View.VISIBLE);
				break;
			}

			case 2: {
	          image.setVisibility(View.VISIBLE);
	      	// The stored mute choice is applied again on state 2, so a muted user stays muted when
	      	// a new clip starts.
	      	if(!PreferenceUtils.getBoolean("introduce_volume", true)){
	      		if(playStateListener!=null){
	      			playStateListener.mute(); 
	      		}
			    }
				break;
			}
			// 播放状态
			case 3: {
				// Starting the timer also cancels any earlier one, so repeated state-3 calls never
				// stack timers.
				startProgressTimer();
				image.setVisibility(View.GONE);
				Utils.setScreenOnWhilePlaying(getContext(), true);
				break;
			}

			case 4: {
				image.setVisibility(View.GONE);
				break;
			}

			// 播放完成
			case 7: {
				// The timer is stopped before onCompletion, so no progress report follows the
				// completion callback.
				cancelProgressTimer();
				image.setVisibility(View.GONE);
				if (playStateListener != null) {
					playStateListener.onCompletion();
				}
				break;
			}

			case 9: {
				cancelProgressTimer();
				image.setVisibility(View.VISIBLE);
				break;
			}
			}
		} catch (Exception e) {
			// Any exception from a state branch is logged and swallowed, so the caller never sees
			// it.
			Logger2.error(e.toString());
		}
	}

	@Override
	public void setData(POChannel channel) {
		this.data = channel;
	}

	@Override
	public void setVideoPlayer(VideoPlayerItem videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void startProgressTimer() {
		// cancelProgressTimer nulls both fields, so the null checks below always build a fresh
		// Timer and TimerTask; a cancelled java.util.Timer cannot take new tasks.
		cancelProgressTimer();
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's background thread, and post moves the listener
					// call onto the view's UI thread.
					post(new Runnable() {
						public void run() {
							if (playStateListener != null) {
								playStateListener.onProgress(restartComplete, videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
							}
						}
					});
				}
			};
		}
		// The task runs at once and then every 300 ms, with fixed-delay scheduling.
		timer.schedule(timerTask, 0, 300);
	}
	
	@Override
	public void showCountDownState(boolean isOnBack) {

	}

	@Override
	public void cancelProgressTimer() {
		if (timer != null) {
			// Timer.cancel drops every scheduled task, and nulling the field lets the next start
			// create a new timer.
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void resetPlayback() {
		
	}

	@Override
	public void showEndState() {
	}

	@Override
	public void updateProgress() {
	}
	
	@Override
	public void setABTestViewsVisible(int visible) {

	}

	@Override
	public void setControllerView(View v) {

	}

	@Override
	public void setBackIMG(String url) {

	}

	@Override
	public void showStartState(boolean reset) {

	}

	@Override
	public void showPausedState(boolean isPlay) {

	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback controllerAction) {

	}


	@Override
	public void onClick(View v) {

			toggleVolume();
	}

	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Marking the icon selected while the finger is down gives pressed feedback; returning
		// false lets the click still reach onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			volumeImage.setSelected(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			volumeImage.setSelected(false);
			break;
		}
		return false;
	}

	public void toggleVolume() {
		// The preference is written only when a listener exists, so without one a tap changes
		// neither the sound nor the stored choice.
		if (!PreferenceUtils.getBoolean("introduce_volume", true)) {
			if (playStateListener != null) {
				PreferenceUtils.putBoolean("introduce_volume",true);	
				playStateListener.unmute();
			}
		} else {
			if (playStateListener != null) {
				PreferenceUtils.putBoolean("introduce_volume", false);	
				playStateListener.mute();
			}
		}
	}
}
