/*
 * Draws the overlay for one VideoPlayer. It holds a cover image, a play/pause button, a loading
 * spinner, an error view, a seek-bar row and a thin progress bar that stand in for each other,
 * plus play-count and duration labels. setVideoPlayer must come before setData or any touch, since
 * those paths call the player without a null check. Player state codes arrive through
 * setControllerState and choose which views show. A seek-bar drag pauses playback, seeks on
 * release and keeps ticks off until onSeekComplete. A ControllerHandler runs three delayed jobs: a
 * 200 ms progress tick, hiding the controls after 3 s, and showing the spinner 1 s into
 * preparation.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.mpplayer.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.IMPPlayer;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.VideoPlayer;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.player.utils.ControllerActionCallback;
import com.yixia.videoeditor.player.utils.FullScreenManager;
import com.yixia.videoeditor.player.views.FastView;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class PlayerControllerC extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, PlayerController {
	private VideoPlayer videoPlayer;
	private POPlayer playerData;
	private ControllerActionCallback actionCallback;

	private View seekBarLayout;
	private SeekBar seekBar;
	private ProgressBar progressBar;
	private View loadingView;
	private MpImageView coverImage;
	private ImageView pauseButton;
	private TextView presentTimeText;
	private TextView totalTimeText;
	private ImageView fullScreenButton;
	private View errorView;
	private TextView playCountText;
	private TextView durationText;
	protected FastView fastView;


	/**
	 * Set when a drag starts and cleared only in onSeekComplete; while set, ticks do nothing and
	 * bar moves update seekPosition.
	 */
	private boolean userSeeking = false;
	private boolean controlsHidden = false;
	/**
	 * Becomes true on STATE_PLAYING and false only on STATE_IDLE; while true, the preparing states
	 * schedule no spinner.
	 */
	private boolean playing = false;
	private boolean controlsVisible = true;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Built with Handler's no-argument constructor, so it posts to the looper of the thread that
	 * constructs this view.
	 */
	private ControllerHandler handler = new ControllerHandler(this);
	/**
	 * Target of the next seek, derived from the bar's 0-100 progress.
	 */
	private long seekPosition;
	private Animation backAnimation;
	private Animation loadingAnimation;
	/**
	 * Hides the cover once backAnimation, started by startCoverAnimation, has finished.
	 */
	Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			coverImage.setVisibility(View.GONE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	public PlayerControllerC(Context c) {
		super(c);
		// The smaller of these two values becomes the cover width.
		screenWidth = DeviceUtils.getScreenWidth(getContext());
		screenHeight = DeviceUtils.getScreenHeight(getContext());
		LayoutInflater.from(c).inflate(R.layout.player_controller_c, this, true);
		seekBarLayout = findViewById(R.id.player_seekbar_layout);
		seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		loadingView = findViewById(R.id.loading);
		coverImage = (MpImageView) findViewById(R.id.cover);
		pauseButton = (ImageView) findViewById(R.id.pause);
		presentTimeText = (TextView) findViewById(R.id.seekbar_present_time);
		totalTimeText = (TextView) findViewById(R.id.seekbar_total_time);
		fullScreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
		errorView = findViewById(R.id.error);
		playCountText = (TextView) findViewById(R.id.play_count);
		durationText = (TextView) findViewById(R.id.duration);
		fastView = (FastView) findViewById(R.id.fast_view);

		seekBar.setOnSeekBarChangeListener(this);
		pauseButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		errorView.setOnClickListener(this);
		backAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);
		backAnimation.setAnimationListener(hideAnimationListener);

		loadingAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.videoplay_start_loading);
		loadingView.setAnimation(loadingAnimation);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		if(userSeeking){
			// Progress is a percentage, so 50 on a duration of 100000 gives 50000.
			seekPosition = (long) (seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
			presentTimeText.setText(Utils.getTimeLengthString(seekPosition));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the auto-hide and the tick so neither moves nor hides the bar mid-drag, then
		// pauses the player.
		handler.removeMessages(MSG_HIDE_PAUSE);
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		userSeeking = true;
		if(videoPlayer.isPlaying()){
			videoPlayer.pause(false);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// userSeeking stays set here; onSeekComplete clears it and restarts the ticks.
		videoPlayer.seekTo(seekPosition);
	}

	public void updateProgress() {
		if(userSeeking){
			return;
		}

		long position = videoPlayer.getCurrentPosition();
		long duration;
		// A player reporting 0 falls back to the duration from setData, or to 0 without data.
		if(videoPlayer.getDuration() ==0){
			duration = playerData==null? 0 : playerData.getDuration();
		}else {
			duration = videoPlayer.getDuration();
		}

		// This test also guards the division: with duration 0, a non-negative position fails it.
		// Reaching the end stops the tick chain.
		if(position < duration) {
			int percent = videoPlayer.getBufferPercentage();
			seekBar.setSecondaryProgress(percent);
			progressBar.setSecondaryProgress(percent);

			// For example, position 30000 of 120000 gives 25, on the same 0-100 scale that
			// onProgressChanged reads back.
			int progress = (int) (100f * position / duration);
			if(!userSeeking){
				seekBar.setProgress(progress);
			}
			seekBar.setProgress(progress);
			progressBar.setProgress(progress);

			presentTimeText.setText(Utils.getTimeLengthString(position));
			totalTimeText.setText(Utils.getTimeLengthString(duration));

			// Each tick schedules the next, so one chain runs every 200 ms until the end or a
			// cancel.
			handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
		} else {
			handler.removeMessages(MSG_UPDATE_PROGRESS);
		}
	}

	@Override
	public void setControllerState(int state) {
		Logger.e("PlayerControllerC", " setControllerState state:" + state);

		// PAUSED, RESUME and COMPLETED have no case and leave the views as they are.
		switch (state){
			case IMPPlayer.STATE_IDLE:
				playing = false;
				showIdleState();
				break;
			case IMPPlayer.STATE_PREPARING:
				// Removing first keeps only one pending spinner message, and it is queued only
				// before playback has begun.
				handler.removeMessages(MSG_SHOW_LOADING);
				if (!playing){
					handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING,1000);
				}
				break;
			case IMPPlayer.STATE_PREPARED:
				handler.removeMessages(MSG_SHOW_LOADING);
				if (!playing){
					handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING,1000);
				}
				break;
			case IMPPlayer.STATE_PLAYING:
				playing = true;
				showPlaying();
				break;
			case IMPPlayer.STATE_PLAYBACK_COMPLETED:
				showLoading();
				break;
			case IMPPlayer.STATE_ERROR:
				showError();
				break;
			// Suspend only hides the error view and the spinner; every other view keeps its state.
			case IMPPlayer.STATE_SUSPEND:
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				loadingView.clearAnimation();

				break;
			case IMPPlayer.STATE_SUSPEND_UNSUPPORTED:
				showPausedState();
				break;
		}
	}

	@Override
	public void onSeekComplete() {
		Logger.e("PlayerControllerC"," stateSeekComplete");
		// The seek is over, so progress ticks may run again once playback is playing.
		userSeeking = false;
		// A paused player gets neither the auto-hide nor the tick, so the paused controls stay up.
		if (!videoPlayer.isPaused()){
			handler.sendEmptyMessageDelayed(MSG_HIDE_PAUSE, 3000);
			handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		}
	}

	public void showPlaying() {
		playCountText.setVisibility(View.GONE);
		durationText.setVisibility(View.GONE);
		// A callback, when set, takes over the start-of-play action; without one, audio is simply
		// enabled.
		if (actionCallback != null) {
			actionCallback.onStartPlaying();
		} else {
			videoPlayer.setAudioEnable(true);
		}
		pauseButton.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);

		// The thin bar appears only while the seek-bar row is hidden, so the two act as
		// alternatives.
		if(seekBarLayout.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}

		// Removing before sending keeps a single tick chain running.
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	public void showLoading(){
		pauseButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Clearing first makes the spinner restart from its beginning.
		loadingView.clearAnimation();
		loadingView.startAnimation(loadingAnimation);
	}

	private void updateCoverLayout() {
		//TODO 视频封面图片位置修正
		if (videoPlayer.getType() == 2 || videoPlayer.getType() == 1) {
			// Reached only for player types 1 and 2. The cast needs the cover's parent to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
			// Uses the shorter screen side, so the width is the same in either orientation.
			int oneScreenWidth = screenWidth>screenHeight?screenHeight:screenWidth;
			if (playerData!=null){
				PhotoUtils.setImage(coverImage,playerData.getImgUrl());
				// Missing dimensions are written back into playerData as 16:9 of that width; for
				// example, 1080 gives 1080 x 607.
				if (playerData.getPoPlayerHeight()==0||playerData.getPoPlayerWidth()==0){
					playerData.setWidth(oneScreenWidth);
					playerData.setHeight(9 * oneScreenWidth / 16);
				}
				if(playerData.getPoPlayerHeight() == playerData.getPoPlayerWidth()){
					params.width = oneScreenWidth;
					params.height = oneScreenWidth;
				} else if(playerData.getPoPlayerWidth() > playerData.getPoPlayerHeight()){
					// Wide videos keep their ratio: 1920 x 1080 on a width of 1080 gives a height
					// of 607.
					params.height = (playerData.getPoPlayerHeight()*oneScreenWidth)/playerData.getPoPlayerWidth();
					params.width = oneScreenWidth;
				} else if(playerData.getPoPlayerWidth() < playerData.getPoPlayerHeight()) {
					params.width = oneScreenWidth;
					double height;
					// Tall videos get a fixed 5:4 height, computed in integers before it reaches
					// the double; 1080 gives 1350.
					height = 5*params.width/4;
					params.height = (int) height;
				}
				coverImage.requestLayout();
			}
		}
	}

	@Override
	public void setVideoPlayer(final VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	/**
	 * 设置播放数据，刷新封面、播放次数和时长
	 * @param player
	 */
	@Override
	public void setData(POPlayer player) {
		// The cover is laid out first, then the current state is read from the player, which must
		// already be set.
		this.playerData = player;
		updateCoverLayout();
		setControllerState(videoPlayer.getState());
		// The play count shows only when it is above 0, formatted through DeviceUtils.formatNum.
		playCountText.setVisibility(playerData.getPlayCount()>0? View.VISIBLE:View.GONE);
		if (playerData.getPlayCount()>0) {
			playCountText.setVisibility(View.VISIBLE);
			playCountText.setText(getContext().getString(R.string.play_count, DeviceUtils.formatNum(playerData.getPlayCount() + "")));
		}else {
			playCountText.setVisibility(View.GONE);
		}
		durationText.setText(Utils.getTimeLengthString(playerData.getDuration()));
	}

	public void showPausedState() {
		// Cancelling the auto-hide keeps the paused controls on screen, with the full row
		// replacing the thin bar.
		handler.removeMessages(MSG_HIDE_PAUSE);
		pauseButton.setVisibility(View.VISIBLE);
		playCountText.setVisibility(View.GONE);
		durationText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.VISIBLE);
		pauseButton.setImageResource(R.drawable.player_play_selector);
	}

	public void showError() {
		errorView.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.GONE);
	}

	public void showIdleState() {
		// Cancels both timers and returns to the cover with the play button, play count and
		// duration.
		handler.removeMessages(MSG_HIDE_PAUSE);
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		coverImage.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setImageResource(R.drawable.player_play_selector);
		playCountText.setVisibility(View.VISIBLE);
		durationText.setVisibility(View.VISIBLE);
		seekBarLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.clearAnimation();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback controllerActionCallBack) {
		this.actionCallback = controllerActionCallBack;
	}

	@Override
	public void onPlayerStart(boolean autoBegin) {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		// Hides the thin bar only while the seek-bar row is up, so just one of them shows.
		if(seekBarLayout.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		loadingView.clearAnimation();
	}

	@Override
	public void startCoverAnimation() {
		// hideAnimationListener sets the cover to GONE when this animation ends.
		coverImage.startAnimation(backAnimation);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.pause) {
			// Pausing cancels the auto-hide, so the button stays visible with the play icon.
			if (videoPlayer.isPlaying()) {
				pauseButton.setImageResource(R.drawable.player_play_selector);
				handler.removeMessages(MSG_HIDE_PAUSE);
				videoPlayer.pause(true);
			} else {
				// The idle branch taps the player view itself, which opens its video.
				if (videoPlayer.isIdle()) {
					((View) videoPlayer).performClick();
				} else {
					videoPlayer.resume();
					pauseButton.setImageResource(R.drawable.player_play_selector);
				}
			}
		} else if (view.getId() == R.id.seekbar_full_screen) {
			// Nothing happens when already in full screen; on exit, the callback starts this
			// player again.
			if(!FullScreenManager.getInstance().isFullScreen()) {
				FullScreenManager.getInstance().enterFullScreen(getContext(), playerData, videoPlayer.getState());
				FullScreenManager.getInstance().setFullScreenCallback(new FullScreenManager.FullScreenCallback() {
					@Override
					public void onExitFullScreen() {
						videoPlayer.start();
					}
				});

			}
		} else if (view.getId() == R.id.error) {
			// Keeps the bar's position so playback resumes there; for example, 40 on a duration of
			// 90000 gives 36000.
			seekPosition = (long) (seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
			Logger.e("PlayerControllerListNormal", " onClickError seekPosition:"+seekPosition);
			// When NetworkUtils.isWifiAvailable is false, only a toast appears. Otherwise,
			// PlayerManager.releaseAll runs, then this player starts and seeks back.
			if(!NetworkUtils.isWifiAvailable(getContext())){
				ToastUtils.show(getContext(), R.string.no_net_message);
			} else {
				PlayerManager.getInstance().releaseAll();
				if(videoPlayer!=null){
					videoPlayer.start();
				}
				videoPlayer.seekTo(seekPosition);
			}
		}
	}

	@Override
	public void toggleControls(boolean autoBegin) {
		// Only a playing player toggles, and the row's current visibility decides the new state.
		if(videoPlayer.isPlaying()) {
			boolean visible ;
			if(seekBarLayout.getVisibility() == View.VISIBLE) {
				visible  = false;
			} else {
				visible = true;
			}


			pauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);

			seekBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

			// The thin bar always takes the opposite visibility to the row.
			progressBar.setVisibility(visible ?  View.GONE :View.VISIBLE);

			handler.removeMessages(MSG_HIDE_PAUSE);
			pauseButton.setImageResource(R.drawable.player_pause_selector);
			// Showing the controls re-arms the 3 s auto-hide; hiding them leaves none pending.
			if(visible) {
				handler.sendEmptyMessageDelayed(MSG_HIDE_PAUSE, 3000);
			}
			this.controlsVisible = visible;
		}
	}

	@Override
	public void hideCover() {
		coverImage.setVisibility(View.GONE);
		// A playing player gets the playing layout directly; otherwise the player's current state
		// redraws the views.
		if (videoPlayer.isPlaying()) {
			playCountText.setVisibility(View.GONE);
			durationText.setVisibility(View.GONE);
			videoPlayer.setAudioEnable(true);
			pauseButton.setVisibility(View.GONE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			setControllerState(videoPlayer.getState());
		}
	}

	@Override
	public boolean isPlaying() {
		// Returns false when no player is attached.
		return videoPlayer != null && videoPlayer.isPlaying();
	}



	private static final int MSG_UPDATE_PROGRESS = 0x01;
	private static final int MSG_HIDE_PAUSE = 0x02;
	private static final int MSG_SHOW_LOADING = 0x03;



	static class ControllerHandler extends Handler {
		/**
		 * The weak reference lets delayed messages outlive the controller without keeping it
		 * alive; once it is collected, those messages are dropped.
		 */
		WeakReference<PlayerControllerC> controllerRef;
		 ControllerHandler(PlayerControllerC controller){
			controllerRef = new WeakReference<>(controller);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final PlayerControllerC controller = controllerRef.get();
			if(controller == null){
				return;
			}


			switch (msg.what) {
				case MSG_UPDATE_PROGRESS:
					controller.updateProgress();
					break;
				case MSG_HIDE_PAUSE: {
					// Hides the controls only if the player is still playing, swapping the row
					// back for the thin bar.
					if (controller.videoPlayer.isPlaying()) {
						controller.pauseButton.setVisibility(View.INVISIBLE);
						controller.progressBar.setVisibility(View.VISIBLE);
						controller.seekBarLayout.setVisibility(View.GONE);
					}
					break;
				}
				case MSG_SHOW_LOADING:
					// Checks again when the message fires, so a player that left preparation
					// within that second shows no spinner.
					if (controller.videoPlayer!=null&&(controller.videoPlayer.isPrepared()||controller.videoPlayer.isPreparing())){
						controller.showLoading();
					}
					break;
				default:
					break;
			}

		}
	}
}
