/*
 * Drives the overlay controls of a fullscreen video view: a cover image, a play/pause button, a
 * seek bar with time labels, a thin progress bar, and loading and error views. The attached
 * VideoPlayer reports numeric states through setControllerState and events through callbacks such
 * as onPlayStarted, onSeekComplete and onRestart, and each one maps to a set of view visibilities.
 * A weakly held Handler runs a 200 ms progress polling loop, hides the controls 3 s after they
 * appear during playback, and delays the loading indicator by one second. Touches go to a
 * GestureDetector, and a seek stored through setPendingSeek is carried out when the finger lifts.
 * setVideoPlayer must be called before setData, because setData dereferences the player.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.VideoPlayer;
import com.yixia.videoeditor.player.utils.ControllerActionCallback;
import com.yixia.videoeditor.player.utils.DragGestureListener;
import com.yixia.videoeditor.player.utils.FullScreenManager;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.player.views.FastView;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class PlayerControllerListFullscreen extends FrameLayout implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		PlayerController, DragGestureListener.DragCallback {
	private static final int MSG_UPDATE_PROGRESS = 1;
	/**
	 * These are read in field initializers, which run after the FrameLayout constructor has set
	 * the context, so getContext() is already valid here.
	 */
	protected int screenHeight = DeviceUtils.getScreenHeight(getContext());
	protected int screenWidth = DeviceUtils.getScreenWidth(getContext());
	private SeekBar seekBar;
	private View loadingView;
	private MpImageView coverImage;
	private ImageView pauseButton;
	private TextView presentTimeText;
	private TextView totalTimeText;
	private View seekbarLayout;
	private ImageView fullScreenButton;
	private ImageView backButton;
	private View errorView;
	private TextView playCountText;
	private TextView durationText;
	private ProgressBar progressBar;
	protected FastView fastView;
	private GestureDetector gestureDetector;

	private Animation coverFadeOutAnimation;
	private Animation loadingAnimation;
	protected VideoPlayer videoPlayer;
	private POPlayer playerInfo;
	private ControllerActionCallback actionCallBack;
	private boolean isSeeking = false;
	private long seekPosition;
	/**
	 * The handler holds this view only through a WeakReference, so queued delayed messages do not
	 * keep the controller reachable.
	 */
	private FullscreenHandler messageHandler = new FullscreenHandler(this);
	private boolean seekPending = false;// 标记是否需要快进快退
	long pendingSeekPosition;// 需要快进快退的时间
	/**
	 * Set true on state 3 and false on state 0. It decides whether states 1 and 2 schedule the
	 * delayed loading indicator.
	 */
	private boolean controlsShown = false;

	public PlayerControllerListFullscreen(Context context) {
		super(context);
		LayoutInflater
				.from(context)
				.inflate(R.layout.player_controller_full_screenl, this, true);
		seekbarLayout = findViewById(R.id.player_seekbar_layout);
		seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
		loadingView = findViewById(R.id.loading);
		coverImage = (MpImageView) findViewById(R.id.cover);
		pauseButton = (ImageView) findViewById(R.id.pause);
		presentTimeText = (TextView) findViewById(R.id.seekbar_present_time);
		totalTimeText = (TextView) findViewById(R.id.seekbar_total_time);
		fullScreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
		backButton = ((ImageView) findViewById(R.id.fullscreen_back));
		errorView = findViewById(R.id.error);
		playCountText = (TextView) findViewById(R.id.play_count);
		durationText = (TextView) findViewById(R.id.duration);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		fastView = (FastView) findViewById(R.id.fast_view);

		seekBar.setOnSeekBarChangeListener(this);
		pauseButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		errorView.setOnClickListener(this);
		coverFadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.videoplay_per_back);
		coverFadeOutAnimation.setAnimationListener(coverHideListener);
		loadingAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.videoplay_start_loading);
		loadingView.setAnimation(loadingAnimation);
	}

	@Override
	public void setPendingSeek(long seekTarget) {
		// While this flag is set, showLoading keeps the loading view hidden. The flag is cleared
		// only on ACTION_UP in onTouchEvent, which then carries out the stored seek.
		seekPending = true;
		loadingView.setVisibility(INVISIBLE);
		pendingSeekPosition = seekTarget;
	}

	@Override
	public void hidePauseButton() {
		pauseButton.setVisibility(View.GONE);
	}

	/**
	 * When the fade-out started by fadeOutCover ends, this listener sets the cover to GONE so it
	 * stays hidden instead of reappearing.
	 */
	Animation.AnimationListener coverHideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			coverImage.setVisibility(View.GONE);
		}
	};

	@Override
	public void onSeekComplete() {
		Logger.e("PlayerControllerFullscreen", " stateSeekComplete");
		// If a seek finishes while paused, isSeeking stays true, so updateProgress does nothing
		// until onRestart clears the flag.
		if (!videoPlayer.isPaused()) {
			isSeeking = false;
			messageHandler.sendEmptyMessageDelayed(
					FullscreenHandler.MSG_HIDE_CONTROLS, 3000);
			messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		}
	}

	/**
	 * Cancels any pending auto-hide so the paused controls stay visible. The thin progress bar is
	 * swapped for the full seek bar.
	 */
	public void showPaused() {
		messageHandler
				.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
		pauseButton.setVisibility(View.VISIBLE);
		playCountText.setVisibility(View.GONE);
		durationText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		seekbarLayout.setVisibility(View.VISIBLE);

		pauseButton.setImageResource(R.drawable.player_play_selector);
	}

	public void showIdle() {
		messageHandler
				.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
		// Both handler loops are stopped so that a late hide or progress tick cannot overwrite the
		// idle layout.
		messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
		coverImage.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setImageResource(R.drawable.player_play_selector);
		playCountText.setVisibility(View.VISIBLE);
		durationText.setVisibility(View.VISIBLE);
		seekbarLayout.setVisibility(View.GONE);

		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadingView.clearAnimation();
		if (fastView != null) {
			fastView.setVisibility(GONE);
		}
	}

	public void showError() {
		errorView.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		seekbarLayout.setVisibility(GONE);
	}

	public void showLoading() {
		pauseButton.setVisibility(View.GONE);
		// A pending drag seek suppresses the spinner, but the animation is still restarted so it
		// runs once the view is shown again.
		if (!seekPending) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadingView.clearAnimation();
		loadingView.startAnimation(loadingAnimation);
	}

	public void showPlaying() {
		playCountText.setVisibility(View.GONE);
		durationText.setVisibility(View.GONE);
		// The thin bar is shown only when the full seek bar is hidden, so the two never appear
		// together.
		if (seekbarLayout.getVisibility() != VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}

		// When a callback is registered, it is told playback began and audio is not enabled here.
		// Without a callback, audio is turned on directly.
		if (actionCallBack != null) {
			actionCallBack.onPlaying();
		} else {
			videoPlayer.setAudioEnable(true);
		}
		pauseButton.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		// Removing before sending keeps a single polling loop. Without it, each call would start
		// another 200 ms chain.
		messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
		messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	@Override
	public void onClick(View v) {
		// The pause button has three outcomes: it pauses a playing video, forwards a click to the
		// player view when idle, or resumes playback otherwise.
		if (v.getId() == R.id.pause) {
			if (videoPlayer.isPlaying()) {
				pauseButton.setImageResource(R.drawable.player_play_selector);
				messageHandler
						.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
				videoPlayer.pause(true);
			} else if (videoPlayer.isIdle()) {
				((View) videoPlayer).performClick();
			} else {
				pauseButton.setImageResource(R.drawable.player_pause_selector);
				videoPlayer.start();
			}
		} else if (v.getId() == R.id.fullscreen_back
				|| v.getId() == R.id.seekbar_full_screen) {
			// The back button and the fullscreen button both only leave fullscreen, and progress
			// polling stops first so it does not update this hidden overlay.
			if (FullScreenManager.getInstance().isFullScreen()) {
				messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
				FullScreenManager.getInstance().exitFullScreen();
			}
		} else if (v.getId() == R.id.error) {
			// The seek bar's 0..100 progress value is converted to milliseconds before seekTo.
			long duration = videoPlayer.getDuration();
			if (duration == 0 && playerInfo != null) {
				duration = playerInfo.getDuration();
			}
			// For example, progress 40 with a 120000 ms duration gives 0.01 * 40 * 120000 = 48000
			// ms, so the retry resumes near where it failed.
			seekPosition = (long) (0.01 * seekBar.getProgress() * duration);
			Logger.e("PlayerControllerFullscreen", " onClickError seekPosition:"
					+ seekPosition);
			// A retry needs Wi-Fi. Without it, only a toast is shown and the player is left
			// untouched.
			if (!NetworkUtils.isWifiAvailable(getContext())) {
				ToastUtils.show(getContext(), R.string.no_net_message);
			} else {
				// Every player is released and this one is reset before seeking, so the retry
				// restarts loading from the computed position.
				PlayerManager.getInstance().releaseAll();
				if (videoPlayer != null) {
					videoPlayer.reset();
				}
				videoPlayer.seekTo(seekPosition);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The time label follows the thumb only during a user drag. Programmatic setProgress calls
		// from updateProgress run while isSeeking is false and are ignored.
		if (isSeeking) {
			this.seekPosition = (long) (0.01 * seekBar.getProgress() * videoPlayer
					.getDuration());
			presentTimeText.setText(Utils.getTimeLengthString(seekPosition));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Auto-hide and progress polling stop so neither moves the thumb or hides the bar
		// mid-drag.
		messageHandler.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
		messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
		isSeeking = true;
		if (videoPlayer.isPlaying()) {
			videoPlayer.pause(false);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// This seeks to the position last computed in onProgressChanged. Polling resumes from
		// onSeekComplete or onRestart.
		videoPlayer.seekTo(seekPosition);
	}

	/**
	 * Called from the handler every 200 ms while current < duration. The chain ends on its own
	 * once the position reaches the duration.
	 */
	public void updateProgress() {
		if (!isSeeking) {
			long current = videoPlayer.getCurrentPosition();
			long duration = 0;
			// A zero player duration falls back to the metadata duration. If both are zero,
			// duration stays 0, current < duration fails for any non-negative position, and
			// polling stops.
			if (videoPlayer.getDuration() == 0) {
				if (playerInfo != null) {
					duration = playerInfo.getDuration();
				}
			} else {
				duration = videoPlayer.getDuration();
			}
			if (current < duration) {
				int percent = videoPlayer.getBufferPercentage();
				seekBar.setSecondaryProgress(percent);
				// For example, current 30000 ms with duration 120000 ms gives progress 25 on the
				// 0..100 scale shared by the seek bar and the thin bar.
				int progress = (int) (100.0f * current / duration);
				if (!isSeeking) {
					seekBar.setProgress(progress);
				}
				seekBar.setProgress(progress);
				progressBar.setProgress(progress);

				presentTimeText
						.setText(Utils.getTimeLengthString(current));
				totalTimeText.setText(Utils
						.getTimeLengthString(duration));
				messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
			} else {
				messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
			}
		}
	}

	@Override
	public void setControllerState(int state) {
		Logger.e("PlayerControllerFullscreen", " setControllerState state:"
				+ state);
		// States 5 and 8 delegate to showLoading and showPaused. State 6 only clears the error and
		// loading views, and unlisted states change nothing.
		switch (state) {
		case -1:
			showError();
			break;
		case 0:
			controlsShown = false;
			showIdle();
			break;
		case 1:
		case 2:
			// show the loading indicator only if the stall lasts a second
			messageHandler.removeMessages(FullscreenHandler.MSG_SHOW_LOADING);
			// Only before the first state 3 since idle does a stall schedule the spinner. Stalls
			// after playback has started schedule nothing.
			if (!controlsShown) {
				messageHandler.sendEmptyMessageDelayed(
						FullscreenHandler.MSG_SHOW_LOADING, 1000);
			}
			break;
		case 3:
			controlsShown = true;
			showPlaying();
			break;
		case 5:
			showLoading();
			break;
		case 6:
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadingView.clearAnimation();
			break;
		case 8:
			showPaused();
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the cover using screenHeight as the width. For example, 1280x720 video on a 1080
	 * screen height gives 1080 by 1080*720/1280 = 607.
	 */
	private void updateCoverLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage
				.getLayoutParams();
		if (playerInfo != null) {
			PhotoUtils.setImage(coverImage, playerInfo.getImgUrl());

			// A missing dimension is replaced through the setters with a 16:9 default based on
			// screenHeight. This changes the passed-in POPlayer and avoids dividing by a zero
			// width below.
			if (playerInfo.getPoPlayerHeight() == 0
					|| playerInfo.getPoPlayerWidth() == 0) {
				playerInfo.setWidth(screenHeight);
				playerInfo.setHeight(screenHeight * 9 / 16);
			}
			if (playerInfo.getPoPlayerHeight() == playerInfo
					.getPoPlayerWidth()) {
				params.width = screenHeight;
				params.height = screenHeight;
			} else if (playerInfo.getPoPlayerWidth() > playerInfo
					.getPoPlayerHeight()) {
				params.height = (screenHeight * playerInfo.getPoPlayerHeight())
						/ playerInfo.getPoPlayerWidth();
				params.width = screenHeight;
			} else if (playerInfo.getPoPlayerWidth() < playerInfo
					.getPoPlayerHeight()) {
				// Portrait video gets a fixed 5:4 box whatever its real ratio, for example 1080
				// wide by 1350 high.
				int height = screenHeight * 5 / 4;
				params.width = screenHeight;
				params.height = height;
			}
			coverImage.requestLayout();
		}
	}

	@Override
	public void setVideoPlayer(VideoPlayer player) {
		videoPlayer = player;
		// The gesture listener receives this controller, the player and fastView. Until this
		// method runs, gestureDetector is null and onTouchEvent skips gesture handling.
		DragGestureListener gestureListener = new DragGestureListener(
				getContext(), this, videoPlayer, fastView);
		gestureListener.setDragCallback(this);
		gestureDetector = new GestureDetector(gestureListener);
	}

	@Override
	public void setData(POPlayer info) {
		playerInfo = info;
		updateCoverLayout();
		// This requires setVideoPlayer to have been called, and it replays the player's current
		// state so the overlay matches playback.
		setControllerState(videoPlayer.getState());
		playCountText.setVisibility(info.getPlayCount() > 0 ? View.VISIBLE
				: View.GONE);
		if (info.getPlayCount() > 0) {
			playCountText.setVisibility(View.VISIBLE);
			playCountText.setText(getContext().getString(
					R.string.play_count,
					DeviceUtils.formatNum("" + info.getPlayCount())));
		} else {
			playCountText.setVisibility(View.GONE);
		}
		durationText
				.setText(Utils.getTimeLengthString(info.getDuration()));
	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback callback) {
		actionCallBack = callback;
	}

	@Override
	public void onRestart(boolean isFullScreen) {
		Logger.e("PlayerControllerFullscreen", " stateRestart");
		isSeeking = false;
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		if (seekbarLayout.getVisibility() == VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}

		loadingView.clearAnimation();

		messageHandler
				.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
		messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
		messageHandler.sendEmptyMessageDelayed(
				FullscreenHandler.MSG_HIDE_CONTROLS, 3000);
		messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	@Override
	public void onPlayStarted() {
		coverImage.setVisibility(View.GONE);
		// If the player is not yet playing, the overlay is redrawn from the reported state instead
		// of assuming playback.
		if (videoPlayer.isPlaying()) {
			playCountText.setVisibility(GONE);
			durationText.setVisibility(GONE);
			videoPlayer.setAudioEnable(true);
			pauseButton.setVisibility(View.GONE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);

			errorView.setVisibility(View.GONE);
			messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
			messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		} else {
			setControllerState(videoPlayer.getState());
		}
	}

	@Override
	public void fadeOutCover() {
		coverImage.startAnimation(coverFadeOutAnimation);
	}

	/**
	 * Its MSG_UPDATE_PROGRESS must stay equal to the outer constant of the same name, since the
	 * controller posts the outer one and this handler matches on its own.
	 */
	static class FullscreenHandler extends Handler {
		public static final int MSG_UPDATE_PROGRESS = 1;
		public static final int MSG_HIDE_CONTROLS = 2;
		public static final int MSG_SHOW_LOADING = 3;
		WeakReference<PlayerControllerListFullscreen> fullscreenRef;

		FullscreenHandler(PlayerControllerListFullscreen fullscreen) {
			fullscreenRef = new WeakReference<PlayerControllerListFullscreen>(
					fullscreen);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayerControllerListFullscreen fullscreen = fullscreenRef.get();
			if (fullscreen != null) {
				switch (msg.what) {
				case MSG_UPDATE_PROGRESS:
					fullscreen.updateProgress();
					break;
				case MSG_HIDE_CONTROLS:
					// Controls hide only during playback, so a paused video keeps its controls up.
					if (fullscreen.videoPlayer.isPlaying()) {
						fullscreen.pauseButton.setVisibility(View.INVISIBLE);
						fullscreen.seekbarLayout.setVisibility(View.INVISIBLE);
						fullscreen.progressBar.setVisibility(View.VISIBLE);
					}
					break;
				case MSG_SHOW_LOADING:
					// The buffering or preparing check runs when the message fires, so a stall
					// that ended within the one-second delay never shows the spinner.
					if (fullscreen.videoPlayer != null
							&& (fullscreen.videoPlayer.isBuffering() || fullscreen.videoPlayer
									.isPreparing())) {
						fullscreen.showLoading();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void updateControlsVisibility(boolean isDoubleTap) {
		// This only toggles while playing or paused. In idle, error or loading states a tap
		// changes nothing here.
		if (videoPlayer.isPlaying() || videoPlayer.isPaused()) {
			// toggle between the full seek bar and the thin progress bar
			boolean wasVisible = seekbarLayout.getVisibility() == View.VISIBLE;
			boolean isVisible = !wasVisible;
			// The pause button appears with the seek bar, except while the loading view is
			// visible.
			pauseButton
					.setVisibility((!isVisible || loadingView.getVisibility() == View.VISIBLE) ? View.GONE
							: View.VISIBLE);
			seekbarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			progressBar.setVisibility(!isVisible ? View.VISIBLE : View.GONE);

			messageHandler
					.removeMessages(FullscreenHandler.MSG_HIDE_CONTROLS);
			pauseButton
					.setImageResource(videoPlayer.isPlaying() ? R.drawable.player_pause_selector
							: R.drawable.player_play_selector);
			// Auto-hide is rescheduled only when the controls have just been shown. Hiding them
			// leaves no pending message.
			if (isVisible) {
				messageHandler.sendEmptyMessageDelayed(
						FullscreenHandler.MSG_HIDE_CONTROLS, 3000);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean conJsuem = false;
		// When idle, events take the default FrameLayout path and skip the gesture detector.
		if (videoPlayer != null && videoPlayer.isIdle()) {
			conJsuem = super.onTouchEvent(event);
		} else {
			if (gestureDetector != null) {
				boolean handled = gestureDetector.onTouchEvent(event);
				if (handled) {
					Logger.e("PlayerControllerFullscreen",
							" ontouch..value:"
									+ handled);
				}
			}
			// On finger lift after a drag, the stored target is carried out. A negative target
			// means resume without seeking. State 3 is set first so the overlay shows playing
			// during the seek.
			if (event.getAction() == MotionEvent.ACTION_UP && fastView != null
					&& seekPending) {
				Logger.e("PlayerControllerFullscreen", " ACTION_UP..");
				fastView.setVisibility(View.GONE);
				seekPending = false;
				if (pendingSeekPosition >= 0) {
					setControllerState(3);
					videoPlayer.seekTo(pendingSeekPosition);
				} else {
					setControllerState(3);
					videoPlayer.start();
				}
				if (seekbarLayout.getVisibility() == View.VISIBLE) {
					pauseButton.setVisibility(View.VISIBLE);
				}
				// Hands touch interception back to the parent, which ACTION_DOWN had blocked.
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Logger.e("PlayerControllerFullscreen", "ACTION_DOWN..");
				// Claiming ACTION_DOWN and returning true keeps later events of the gesture here,
				// and the parent, for example a scrolling list, cannot steal the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				conJsuem = true;
			} else {
				conJsuem = super.onTouchEvent(event);
			}
		}
		return conJsuem;
	}

	@Override
	public boolean isPlaying() {
		// With no player attached, this reports not playing instead of throwing.
		return videoPlayer != null ? videoPlayer.isPlaying() : false;
	}

	@Override
	public void onPlayRequested() {
		showPlaying();
		// Lets the parent intercept touches again after a play request.
		getParent().requestDisallowInterceptTouchEvent(false);
	}
}
