/*
 * Draws the on-video controls for a VideoPlayerItem and turns taps, seek-bar drags and vertical
 * scroll gestures into player calls. The player reports its state codes through
 * setControllerState, which picks one of the show*State layouts. While playing, a Timer ticks
 * every 300 ms and posts updateProgress to the UI thread, which moves the seek bar, the thin
 * progress bar and the time labels. A ControllerHandler owned by the view delays the auto-hiding
 * of controls (2 s) and the removal of the fast-forward notice (3 s). Callers must pass the player
 * through setVideoPlayer before setData. They must also pass the panel holding the pause button
 * through setControllerView before the playing, paused or buffering layouts are shown, since those
 * paths dereference both.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DataUsageHelper;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.helper.LikeAnimationUtils;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.gesture.TouchGestureHelper;
import com.yixia.videoeditor.videoplay.utils.FullScreenHelper;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;
import com.yixia.videoeditor.videoplay.views.ShopWindow;
import com.yixia.widget.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PlayerController so the player can drive it, and listens to its own clicks, the seek
 * bar and TouchGestureHelper callbacks. Everything runs on the main thread except the progress
 * timer task, which only posts back to it.
 */
public class MPVideoPlayerControllerBase extends FrameLayout implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, TouchGestureHelper.GestureListener,
		PlayerController {
	/**
	 * True while the seek bar layout, pause button and toggle panel are visible; when false the
	 * thin progress bar is shown instead. Handler message 0 flips this flag, so scheduling that
	 * message while controls are shown hides them.
	 */
	private boolean controlsShown;
	/**
	 * Set when the latest tap completed a double tap, so the delayed single-tap runnable already
	 * posted skips toggling the controls.
	 */
	private boolean doubleTapped = false;
	/**
	 * Uptimes of the last two taps, oldest first; each new tap shifts the window left and stores
	 * itself in the last slot.
	 */
	private long[] tapTimestamps = new long[2];
	private ImageButton centerStartButton;
	private ImageView pauseButton;
	private TextView presentTimeView;
	private TextView totalTimeView;
	private SeekBar seekBar;
	private ProgressBar progressBar;
	private ImageView fullScreenButton;
	private ImageView loadingView;
	private View errorView;
	private View seekBarLayout;
	private Timer progressTimer;
	private TimerTask progressTimerTask;
	private VideoPlayerItem videoPlayer;
	private ControllerActionCallback controllerActionCallback;
	/**
	 * Seek bar percent chosen by the last drag; updateProgress keeps the loading spinner up until
	 * playback reaches it.
	 */
	private int lastSeekProgress;
	private SimpleDraweeView coverImage;
	public FrameLayout toggleLayoutContainer;
	public FrameLayout countDownLayoutContainer;
	/**
	 * True during a seek-bar drag, so the timer's updates don't move the thumb under the finger.
	 */
	private boolean isTrackingTouch = false;
	private TextView videoLengthView;
	private POChannel channel;
	/**
	 * Guards reportPlayCount so each playback reports only once; cleared by resetPlayback and by
	 * the ended states.
	 */
	private boolean playCountReported = false;
	/**
	 * Created in the constructor, so it uses the looper of the thread that builds the view.
	 */
	private ControllerHandler handler;

	private Context context;

	private ShopWindow shopWindow;
	private LinearLayout endLayout;
	private TextView restartView;
	private TextView shareView;
	private TextView followView;

	private ImageView goodAnimationView;

	/*滑动手势支持 start*/
	private TouchGestureHelper gestureHelper;
	private View fastView;
	private TextView fastVideoTime;
	private ProgressBar fastProgress;

	/**
	 * Screen width in pixels, read once and used as the scale for turning scroll distance into a
	 * seek offset.
	 */
	private int screenWidth;
	/**
	 * Inflated only on the first seek-bar drag outside normal mode, and removed by handler message
	 * 3.
	 */
	private View fastForwardNotice;
	/*滑动手势支持 end*/

	public MPVideoPlayerControllerBase(Context context) {
		super(context);
		this.context = context;
		// The handler is created before any view exists, so every later state call can schedule or
		// cancel hide messages.
		handler = new ControllerHandler();
		initViews();

		// Builds the gesture helper that onTouchEvent relies on. The fast view is only inflated
		// here; setData attaches it later.
		initFastViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on this view goes to the gesture helper, whose return value decides whether
		// the view keeps the event stream. Its callbacks come back as onSingleTap, onScroll and
		// onScrollEnd.
		return gestureHelper.handleTouchEvent(event);
	}

	// ========= 滑动手势支持 start =========

	private void initFastViews() {
		this.screenWidth = DeviceUtils.getScreenWidth(getContext());
		//滑动手势支持
		gestureHelper = new TouchGestureHelper(getContext());
		gestureHelper.setGestureListener(this);
		// Inflated without a parent. setData adds it to this view with a top margin that depends
		// on the mode; in normal mode it is never attached.
		fastView = LayoutInflater.from(getContext()).inflate(R.layout.videoplay_fast_view, null);
		fastView.setVisibility(View.INVISIBLE);
		fastVideoTime = (TextView) fastView.findViewById(R.id.fast_video_time);
		fastProgress = (ProgressBar) fastView.findViewById(R.id.fast_video_progress);
	}

	private void showFastForwardNotice() {
		fastForwardNotice = LayoutInflater.from(getContext()).inflate(R.layout.videoplay_fast_forward_notice, null);
		addView(fastForwardNotice);
	}

	private boolean isGestureScrolling = false;
	private long seekTargetPosition = 0;

	/**
	 * Previews a scroll-driven seek without seeking; the player is only asked to seek in
	 * onScrollEnd. Outside the playing or paused states, and in normal mode, it only hides the
	 * fast view.
	 */
	public void seekByScroll(float distanceX, float distanceY) {
		if(videoPlayer == null || videoPlayer.isStateError() || videoPlayer.isStatePreparing() || videoPlayer.isStatePrepared()
				|| videoPlayer.isStateIdle() || videoPlayer.isStateStopped() || videoPlayer.isStateLoading()
				|| videoPlayer.isStateAd() || videoPlayer.isStateCompleted() || videoPlayer.isNormalMode()
				){
			if(fastView != null){
				fastView.setVisibility(View.INVISIBLE);
			}
			return;
		}
		// A gesture seek counts as having learned the feature, so afterwards onStartTrackingTouch
		// no longer shows its hint.
		if (!PreferenceUtils.getBoolean("video_player_fast_forward_tip", false)) {
			PreferenceUtils.putBoolean("video_player_fast_forward_tip", true);
		}

		fastView.setVisibility(View.VISIBLE);
		cancelHideMessages();
		// Stopping the timer and the hide messages keeps the preview progress and the fast view
		// from being overwritten or hidden mid-gesture.
		cancelProgressTimer();
		toggleLayoutContainer.setVisibility(View.GONE);
		// Vertical distance as a fraction of screen width, doubled. With a 1080 px width, a 54 px
		// scroll gives 0.1, which moves the target 6 000 ms on a 60 000 ms video.
		float percent = 2f * distanceY / screenWidth;

		long duration = videoPlayer.getDuration();
		long currentPosition = videoPlayer.getCurrentPosition();

		// The offset is applied to the player's current position. Only when that position reads 0
		// does it build on the previous target; the result is then clamped to 0..duration.
		if (currentPosition != 0) {
			seekTargetPosition = currentPosition;
		}
		seekTargetPosition = seekTargetPosition + (long) (percent * duration);
		if (seekTargetPosition < 0) {
			seekTargetPosition = 0;
		} else if (seekTargetPosition > duration) {
			seekTargetPosition = duration;
		}
		// Whole percent of the duration, e.g. 45 000 of 60 000 ms gives 75. It drives the fast
		// view and, through setProgress, both bars.
		int progress = (int)(100.0F * seekTargetPosition / duration);

		fastView.setVisibility(View.VISIBLE);
		fastVideoTime.setText(TimeUtils.formatDuration(seekTargetPosition, false));
		fastProgress.setProgress(progress);


		setProgress(seekTargetPosition);
	}

	@Override
	public void onScrollEnd() {
		// 结束了/放手了
		Logger2.debug("MPVideoPlayerControllerBase","scrollEnd..");
		// In normal mode no preview was shown, so there is nothing to commit.
		if(videoPlayer == null || videoPlayer.isNormalMode()){
			return;
		}
		isGestureScrolling = false;
		fastView.setVisibility(View.GONE);
		startProgressTimer();
		if (controlsShown) {
			hideControlsDelayed();
		}
		// The seek is committed only here, using the last clamped target from seekByScroll.
		videoPlayer.seekTo(seekTargetPosition);

		// Records the gesture seek for the channel, with action code 4 in full screen and 1
		// otherwise.
		if (channel != null && videoPlayer != null) {
			ActionTracker.getInstance().record(channel.scid,videoPlayer.isFullScreenMode() ? 4 : 1);
		}
	}

	@Override
	public void onScroll(float distanceX, float distanceY) {
		// The flag that freezes the seek-bar thumb in updateProgress is raised only outside normal
		// and tiny-window modes. seekByScroll still runs and decides on its own whether to
		// preview.
		if(videoPlayer != null && (!videoPlayer.isNormalMode() && !videoPlayer.isTinyWindowMode())){
			isGestureScrolling = true;
		}
		seekByScroll(distanceX, distanceY);
	}

	/**
	 * Subclasses can supply another layout, but it must contain a view for every id initViews
	 * looks up, since these are used without null checks.
	 */
	protected int getLayoutId() {
		return R.layout.videoplayer_controller_base;
	}

	void initViews() {
		// Inflates straight into this FrameLayout, so the lookups below search its new children.
		// The pause button is not in this layout; it comes from the panel passed to
		// setControllerView.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		centerStartButton = (ImageButton) findViewById(R.id.center_start);
		coverImage = (SimpleDraweeView) findViewById(R.id.image);
		presentTimeView = (TextView) findViewById(R.id.seekbar_present_time);
		totalTimeView = (TextView) findViewById(R.id.seekbar_total_time);
		seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
		progressBar = (ProgressBar) findViewById(R.id.video_progress);
		seekBarLayout = findViewById(R.id.video_seek_bar_layout);
		fullScreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
		goodAnimationView = (ImageView) findViewById(R.id.good_animation);
		loadingView = (ImageView) findViewById(R.id.loading);
		toggleLayoutContainer = (FrameLayout) findViewById(R.id.toggle_layout_container);
		countDownLayoutContainer = (FrameLayout) findViewById(R.id.count_down_layout_container);
		errorView = findViewById(R.id.videoplayer_error);
		videoLengthView = (TextView) findViewById(R.id.video_length);
		shopWindow = (ShopWindow) findViewById(R.id.shopwindow);
		endLayout = (LinearLayout) findViewById(R.id.videoplayer_end_layout);
		restartView = (TextView) findViewById(R.id.videoplayer_restart);
		shareView = (TextView) findViewById(R.id.videoplayer_share);
		followView = (TextView) findViewById(R.id.videoplayer_follow);
		endLayout.setOnClickListener(this);
		restartView.setOnClickListener(this);
		followView.setOnClickListener(this);
		centerStartButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		errorView.setOnClickListener(this);
	}

	@Override
	public void setVideoPlayer(VideoPlayerItem videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback callback) {
		this.controllerActionCallback = callback;
	}

	@Override
	public void onClick(View v) {
		// The cover and the centre button only start playback from idle; in other states a tap
		// here does nothing.
		if (v == centerStartButton || v == coverImage) {
			Logger2.error("MPVideoplayerControllerBase onClick:" + videoPlayer.getState());
			if (videoPlayer.isStateIdle()) {
				videoPlayer.startPlayback();
				videoPlayer.setPlayType(2);
			}
		} else if (v == pauseButton) {
			// Toggles between pause and resume and swaps the icon to match. Resuming marks the
			// controls as shown and schedules their auto-hide.
			if (videoPlayer.isStatePlaying()) {
				videoPlayer.pausePlayback(true);
				pauseButton.setImageResource(R.drawable.videoplay_play_selector);
			} else if (videoPlayer.isStatePaused()) {
				controlsShown = true;
				videoPlayer.resumeFromState(true, true);
				pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
				hideControlsDelayed();
			}
		} else if (v == fullScreenButton) {
			// Any count-down is stopped before the mode switch is handled.
			videoPlayer.stopCountDown();
			if (videoPlayer.isNormalMode() || videoPlayer.isDetailMode()) {
				FullScreenHelper.getInstance(context).setVideoSize(videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight());
			} else if (videoPlayer.isFullScreenMode()) {
				MPVideoPlayer.checkCachedPlayerActive();
			}
		} else if (v == errorView) {
			// Retries by releasing and restarting the player, but only when a network is
			// available; otherwise it only shows a toast.
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				ToastUtils.show(context, R.string.maybe_know_load_failed);
			} else {
				videoPlayer.releasePlayer();
				videoPlayer.startPlayback();
				coverImage.setVisibility(INVISIBLE);

			}
		} else if (v == restartView || v == endLayout) {
			// Clearing the flag before restarting lets the playing layout start with its controls
			// hidden.
			controlsShown = false;
			videoPlayer.restartPlayback();
		} else if (v == shareView) {
			controllerActionCallback.onShareClick();
		}

	}

	@Override
	public void onSingleTap() {
		Logger2.info("MPVideoPlayerControllerBase", " onSingOnClick..");
		doubleTapped = false;
		// Slides the two-slot tap window; taps at 1000 and 1150 ms leave {1000, 1150}.
		System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
		tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();

		// A double tap is the previous tap falling within 200 ms of now, e.g. 1150 - 200 = 950 <=
		// 1000. Full screen never counts double taps, so every tap there goes to the delayed
		// toggle.
		if (tapTimestamps[0] >= SystemClock.uptimeMillis() - 200
				&& (!videoPlayer.isFullScreenMode())) {
			doubleTapped = true;
			if (this.controllerActionCallback != null) {
				controllerActionCallback.onDoubleClick();
			}
			LikeAnimationUtils
					.play(context, goodAnimationView);
		} else {
			// A single tap waits 200 ms so a following tap can set doubleTapped and cancel the
			// toggle. The toggle only applies while playing or paused.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!doubleTapped
							&&
							(videoPlayer
									.isStatePlaying() || videoPlayer
									.isStatePaused())) {
						setControlsVisible(!controlsShown);
					}
				}
			}, 200);
		}
	}

	@Override
	public void setControllerState(int state) {
		// Codes come from the player's state, and the label beside each case names the layout
		// drawn. Codes not listed are ignored.
		switch (state) {
		case 1: // loading
			showLoadingState();
			break;
		case 0: // idle
			showStartState(true);
			break;
		case 3: // playing
			// Keeps the screen on and restarts the 300 ms progress timer before drawing the
			// playing layout.
			Utils.setScreenOnWhilePlaying(getContext(), true);
			startProgressTimer();
			showPlayingState();
			break;
		case 4: // paused
		case 8:
			showPausedState(true);
			// Nothing auto-hides while paused, so pending toggle and hide messages are dropped.
			handler.removeMessages(0);
			handler.removeMessages(1);
			break;
		case 5: // buffering started
			// The buffering spinner replaces the pause button only if the player is still in the
			// playing state.
			if (videoPlayer.isStatePlaying()) {
				loadingView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
				loadingView.startAnimation(animation);
				pauseButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 6: // buffering finished
			loadingView.clearAnimation();
			loadingView.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			// If buffering ends while the player is paused, stopped or loading, the paused layout
			// is drawn and the player is set to 4, the paused code handled above.
			if (videoPlayer.isStatePaused() || videoPlayer.isStateStopped() || videoPlayer.isStateLoading()) {
				showPausedState(true);
				videoPlayer.setState(4);
			}
			break;
		case -1: // error
			cancelProgressTimer();
			setControlsVisible(false);
			showErrorState();
			break;
		case 7: // playback ended
		case 9:
			cancelProgressTimer();
			// Clearing the guard lets the next playback report its play count again.
			playCountReported = false;
			showEndState();
			cancelHideMessages();
			break;
		default:
			break;
		}
	}

	public void showLoadingState() {
		centerStartButton.setVisibility(View.INVISIBLE);
		coverImage.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
		loadingView.startAnimation(animation);
		errorView.setVisibility(View.INVISIBLE);
		seekBarLayout.setVisibility(View.INVISIBLE);
		endLayout.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.INVISIBLE);
	}

	public void showPlayingState() {
		loadingView.clearAnimation();
		coverImage.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.INVISIBLE);
		// Only one of the seek bar layout and the thin progress bar is shown, chosen by
		// controlsShown.
		progressBar.setVisibility(controlsShown ? View.INVISIBLE : View.VISIBLE);
		seekBarLayout.setVisibility(controlsShown ? View.VISIBLE : View.INVISIBLE);
		pauseButton.setVisibility(controlsShown ? View.VISIBLE : View.INVISIBLE);
		centerStartButton.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.INVISIBLE);
		endLayout.setVisibility(View.INVISIBLE);
		countDownLayoutContainer.setVisibility(View.GONE);
		pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
		// If the controls stayed up from before, their auto-hide is rescheduled.
		if (controlsShown) {
			hideControlsDelayed();
		}
		if(fastView != null){
			fastView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showPausedState(boolean showShortcutLayout) {
		loadingView.clearAnimation();
		coverImage.setVisibility(View.INVISIBLE);
		// The seek bar layout is always shown here; showShortcutLayout decides only the pause
		// button and the toggle panel.
		pauseButton.setVisibility(showShortcutLayout ? View.VISIBLE : View.INVISIBLE);
		pauseButton.setImageResource(R.drawable.videoplay_play_selector);
		toggleLayoutContainer.setVisibility(showShortcutLayout ? View.VISIBLE : View.INVISIBLE);
		countDownLayoutContainer.setVisibility(View.INVISIBLE);
		seekBarLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.INVISIBLE);
		centerStartButton.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		shopWindow.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if(fastView != null){
			fastView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showEndState() {
		loadingView.clearAnimation();
		centerStartButton.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		seekBarLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.INVISIBLE);
		// Pins the seek bar to 100 and sets both time labels to the full duration.
		seekBar.setProgress(100);
		toggleLayoutContainer.setVisibility(View.INVISIBLE);
		if(fastView != null){
			fastView.setVisibility(View.INVISIBLE);
		}
		presentTimeView.setText(TimeUtils.formatDuration(videoPlayer.getDuration(), false));
		totalTimeView.setText(TimeUtils.formatDuration(videoPlayer.getDuration(), false));
		shopWindow.setVisibility(View.GONE);
		// The follow button appears only in full screen, with a channel bound, for an uploader who
		// is not the current user.
		if (videoPlayer != null && videoPlayer.isFullScreenMode() && channel != null && shouldShowFollow()) {
			followView.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.GONE);
		}
	}

	public void showErrorState() {
		// Exceptions from these view updates are logged, not thrown.
		try {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.INVISIBLE);
			centerStartButton.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.INVISIBLE);
			videoLengthView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Logger2.error(e.getMessage());
		}
	}

	@Override
	public void showStartState(boolean showShortcutLayout) {
		loadingView.clearAnimation();
		// The centre start button appears only if showShortcutLayout is true; the cover and the
		// length label are always shown.
		centerStartButton.setVisibility(showShortcutLayout ? View.VISIBLE : View.INVISIBLE);
		centerStartButton.setImageResource(R.drawable.videoplay_play_selector);
		toggleLayoutContainer.setVisibility(View.INVISIBLE);
		coverImage.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		seekBarLayout.setVisibility(View.INVISIBLE);
		endLayout.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Handles messages on the looper it was created on. Message 0 toggles the controls, which
	 * after hideControlsDelayed means hiding the shown controls. Message 1 hides them outright,
	 * and message 3 removes the fast-forward notice.
	 */
	class ControllerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Logger2.info("MPVideoPlayerControllerBase", " collapsedCallBack message seekbarVisible:" + !controlsShown);
				setControlsVisible(!controlsShown);
				break;
			case 1:
				setControlsVisible(false);
				break;
			case 3:
				if (fastForwardNotice != null) {
					fastForwardNotice.setVisibility(View.INVISIBLE);
					removeView(fastForwardNotice);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The progress timer task posts this to the UI thread, because updateProgress touches views.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	@Override
	public void updateProgress() {
		if(videoPlayer != null){
			long position = videoPlayer.getCurrentPosition();
			// A position of 0 counts as nothing to show and leaves every view as it was.
			if(position != 0){
				long duration = videoPlayer.getDuration();
				int bufferPosition = videoPlayer.getBufferPercentage();
				seekBar.setSecondaryProgress(bufferPosition);
				// Whole percent of the duration, e.g. 30 000 of 120 000 ms gives 25. The buffer
				// percentage is shown as it is, as secondary progress.
				int percent = (int)(100.0F * position / duration);
				// The thin bar always follows playback, but the seek-bar thumb is left alone while
				// a drag or a gesture seek owns it.
				if(!isTrackingTouch && !isGestureScrolling){
					seekBar.setProgress(percent);
				}
				progressBar.setProgress(percent);
				presentTimeView.setText(TimeUtils.formatDuration(position, false));
				totalTimeView.setText(TimeUtils.formatDuration(duration, false));
				// Hides the spinner shown by onStopTrackingTouch once playback reaches the
				// dragged-to percent.
				if(percent >= lastSeekProgress){
					loadingView.setVisibility(View.INVISIBLE);
				}
				reportPlayCount(position);
			}
		}
	}

	public void setControlsVisible(boolean visible) {
		// Acts only on the main thread; a call from any other thread changes nothing,
		// controlsShown included.
		if(Looper.myLooper() == Looper.getMainLooper()){
			seekBarLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			pauseButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			toggleLayoutContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			pauseButton.setImageResource(videoPlayer.isStatePlaying() ? R.drawable.videoplay_pause_selector : R.drawable.videoplay_play_selector);
			// The thin progress bar is always the inverse of the full controls.
			progressBar.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			controlsShown = visible;
			if (controllerActionCallback != null)
				controllerActionCallback.onControllerVisibilityChanged(visible);

			// Shown controls auto-hide after 2 s unless paused. Hiding cancels any pending toggle
			// or hide.
			if (visible) {
				if (!videoPlayer.isStatePaused()) {
					handler.removeMessages(0);
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(0, 2000);
				}
			} else {
				handler.removeMessages(0);
				handler.removeMessages(1);
			}
		}

	}

	/**
	 * The seek happens only when the drag ends, so single steps are ignored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTrackingTouch = true;
		// Pending auto-hides are dropped so the controls stay up during the drag.
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (controllerActionCallback != null) {
			controllerActionCallback.onSeekStart();
		}

		// On the first drag outside normal mode, the preference flag is set and the notice is
		// shown; message 3 removes it after 3 s.
		if (!PreferenceUtils.getBoolean("video_player_fast_forward_tip", false) &&
				!videoPlayer.isNormalMode()) {
			PreferenceUtils.putBoolean("video_player_fast_forward_tip", true);
			showFastForwardNotice();
			handler.sendEmptyMessageDelayed(3, 3000);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isTrackingTouch = false;
		int progress = seekBar.getProgress();
		lastSeekProgress = progress;
		long duration = videoPlayer.getDuration();
		// Converts the percent back to milliseconds, e.g. 40 on a 120 000 ms video seeks to 48 000
		// ms.
		long position = (long) ((progress * 0.01) * duration);
		Logger2.info("MPVideoPlayerControllerBase"," stopTracking position:" + position + " getProgress:" + progress + " duration:" + duration);
		presentTimeView.setText(TimeUtils.formatDuration(position, false));
		videoPlayer.seekTo(position);
		// While playing, the toggle panel is hidden and the spinner shown until updateProgress
		// sees playback reach the new percent.
		if (videoPlayer.isStatePlaying()) {
			toggleLayoutContainer.setVisibility(INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
			loadingView.startAnimation(animation);
			loadingView.setVisibility(View.VISIBLE);
			hideControlsDelayed();
		}
	}

	/**
	 * 设置播主信息与视频信息
	 */
	@Override
	public void setData(POChannel channel) {
		// Requires setVideoPlayer first, because the cover size, the layout for the current state
		// and the full-screen icon all read the player.
		this.channel = channel;
		setBackIMG(channel.getPic());
		setControllerState(videoPlayer.getState());
		if (POGlobal.getSingleRenderType() == 3) {
			videoLengthView.setPadding(0, 0, DensityUtils.dp2px(getContext(), 25f), DensityUtils.dp2px(getContext(), 6f));
		}
		videoLengthView.setText(Utils.getPlayCountAndVideoLength(getContext(), channel));
		bindFollowButton();
		onPostBind();
		// Ad videos get no full-screen button.
		fullScreenButton.setVisibility(channel.isAdVideo ? GONE : VISIBLE);
		fullScreenButton.setImageResource(videoPlayer.isFullScreenMode() ? R.drawable.videoplay_fullscreen_zoomout_selector
				: R.drawable.videoplay_fullscreen_zoomin_selector);

		// In normal mode the fast view stays detached. Otherwise it is removed and re-added so it
		// is never attached twice, with its first child centred 200 px from the top in full screen
		// and 120 px in other modes.
		if (videoPlayer.isNormalMode()) {
		} else if (videoPlayer.isFullScreenMode()) {
			if (fastView != null) {
				removeView(fastView);
			}
			RelativeLayout relativeLayout = (RelativeLayout) fastView.findViewById(R.id.fast_video_root);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getChildAt(0).getLayoutParams();
			params.topMargin = 200;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(fastView);
		} else {
			if (fastView != null) {
				removeView(fastView);
			}
			RelativeLayout relativeLayout = (RelativeLayout) fastView.findViewById(R.id.fast_video_root);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getChildAt(0).getLayoutParams();
			params.topMargin = 120;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(fastView);
		}
	}

	/**
	 * 设置视频背景图片
	 */
	@Override
	public void setBackIMG(String imgUrl) {
		// An empty URL leaves the cover as it was.
		if (StringUtils.isNotEmpty(imgUrl)) {
			coverImage.setVisibility(VISIBLE);
			Logger2.error("lihua imgUrl->"+imgUrl);
			updateCoverSize();
			// A random colour from R.array.feed_color fills the cover behind the image while it
			// loads; the image is requested at 640 by 480.
			String[] colors = context.getResources().getStringArray(R.array.feed_color);
			int position = (int) (Math.random() * colors.length);
			coverImage.setBackgroundColor(Color.parseColor(colors[position]));
			ImageLoader.display(coverImage, ImageLoader.getUri(imgUrl), 640, 480);
		}
	}

	private void updateCoverSize() {
		// Only detail and normal modes resize the cover; other modes keep the layout's size.
		if (videoPlayer.isDetailMode()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			int realWidth = DeviceUtils.getDisplayRealWidth(getContext());
			// Aspect ratio as width over height. For 960 by 720 the ratio is 1.33, so a 1080 px
			// display gives a cover 1080 wide and 810 tall. Portrait videos (ratio below 1) get a
			// square cover.
			float ratio = (float) channel.video_w / (float) channel.video_h;
			if (ratio >= 1 && ratio < 16f / 9f) {
				//横屏
				coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layoutParams.width = realWidth;
				layoutParams.height = (int) (realWidth / ratio);
			} else if (ratio < 1) {
				coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layoutParams.width = realWidth;
				layoutParams.height = realWidth;
			} else {
				// Ratios of 16:9 and wider, such as 1280 by 720, get a fixed 211:375 box stretched
				// to fit, so 1080 px wide gives 607 px tall.
				coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
				layoutParams.height = screenWidth * 211 / 375;
				layoutParams.width = screenWidth;
			}
		} else if (videoPlayer.isNormalMode()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			layoutParams.height = screenWidth * 211 / 375;
			layoutParams.width = screenWidth;
		}
	}

	private void bindFollowButton() {
		// The follow button is bound only in full screen. The listener redraws it from
		// channel.relation after each follow result.
		if (videoPlayer.isFullScreenMode()) {
			FollowResultListener listener = new FollowResultListener() {
				@Override
				public void onResult(int actionCode, int errCode, Object result, String msg) {
					FollowButtonHelper.showRelation(followView, channel.relation);
				}
			};
			FollowButtonHelper.bind(getContext(), listener, followView, channel, channel.suid);
		}
	}

	private void onPostBind() {

	}

	/**
	 * 是否需要显示follow按钮
	 */
	private boolean shouldShowFollow(){
		// Requires channel to be set. Returns true only for a non-empty uploader id that differs
		// from the current user's.
		if(StringUtils.isNotEmpty(channel.suid)){
			if(StringUtils.equals(channel.suid, VideoApplication.getUser().suid)){
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTimerTask != null) {
			progressTimerTask.cancel();
			progressTimerTask = null;
		}
	}

	@Override
	public void startProgressTimer() {
		// Cancelling first keeps a single timer running. A cancelled Timer can't be rescheduled,
		// so a fresh Timer and task are built each time.
		cancelProgressTimer();
		if (progressTimer == null) {
			progressTimer = new Timer();
		}
		if (progressTimerTask == null) {
			progressTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread. Removing a still-pending runnable before posting
					// keeps at most one update queued on the UI thread.
					removeCallbacks(progressRunnable);
					post(progressRunnable);
				}
			};
		}
		progressTimer.schedule(progressTimerTask, 0, 300);
	}

	private void hideControlsDelayed() {
		// Restarts the 2 s countdown to message 0, which toggles the shown controls and so hides
		// them.
		cancelHideMessages();
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void cancelHideMessages() {
		handler.removeMessages(0);
		handler.removeMessages(1);
	}


	/**
	 * 设置AB测试相关内容显示或隐藏
	 */
	@Override
	public void setABTestViewsVisible(int visibility) {
			videoLengthView.setVisibility(visibility);
	}

	private void reportPlayCount(long position) {
		// The play count is reported once the position passes 3 s, at most once until playback is
		// reset or ends.
		if (position > 3000 && channel != null && !playCountReported) {
			playCountReported = true;
			DataUsageHelper.recordPlayCount(channel.scid, getContext());
		}
	}

	@Override
	public void setControllerView(View controllerView) {
		// Replaces the toggle panel's contents with the given view, which must contain a view with
		// id pause. That view becomes pauseButton, used by the playing, paused and buffering
		// layouts.
		LinearLayout.LayoutParams buttonParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toggleLayoutContainer.removeAllViews();
		toggleLayoutContainer.addView(controllerView,buttonParams);
        pauseButton = (ImageView) controllerView.findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);
    }

	public void setCountDownView(View countDownView) {
		LinearLayout.LayoutParams buttonParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		countDownLayoutContainer.removeAllViews();
		countDownLayoutContainer.addView(countDownView, buttonParams);
	}

	@Override
	public void resetPlayback() {
		// Returns the controller to a fresh playback. The drag and seek state, the play-count
		// guard, the timer and pending hide messages are cleared, and both seek-bar progress
		// values go to 0.
		isTrackingTouch = false;
		controlsShown = false;
		lastSeekProgress = 0;
		loadingView.clearAnimation();
		cancelProgressTimer();
		playCountReported = false;
		handler.removeMessages(0);
		handler.removeMessages(1);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
	}

	@Override
	public void showCountDownState(boolean showShortcutLayout) {
		// Shows the count-down panel over the cover, with the seek bar at 100 and both labels at
		// the full duration.
		cancelHideMessages();
		centerStartButton.setVisibility(View.INVISIBLE);
		videoLengthView.setVisibility(View.INVISIBLE);
		coverImage.setVisibility(VISIBLE);
		seekBarLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		toggleLayoutContainer.setVisibility(View.INVISIBLE);
		countDownLayoutContainer.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.GONE);
		seekBar.setProgress(100);
		presentTimeView.setText(TimeUtils.formatDuration(videoPlayer.getDuration(), false));
		totalTimeView.setText(TimeUtils.formatDuration(videoPlayer.getDuration(), false));
		loadingView.setVisibility(View.INVISIBLE);
		loadingView.clearAnimation();
		if(fastView != null){
			fastView.setVisibility(View.INVISIBLE);
		}
	}

	public void setProgress(long position) {
		// Moves both bars to position as a percent of the duration without seeking; the scroll
		// preview uses this.
		long duration = videoPlayer.getDuration();
		int percent = (int)(100.0F * position / duration);
		progressBar.setProgress(percent);
		seekBar.setProgress(percent);
	}

	@Override
	public void setControllerVisible(boolean visible) {
		setControlsVisible(visible);
	}

	@Override
	public void showControls() {
		setControlsVisible(true);
	}

	@Override
	public void hideController() {
		setControlsVisible(false);
	}

	public void toggleSeekBar(boolean visible) {
		setControlsVisible(visible);
	}

	@Override
	public void hideCountDownView() {
		countDownLayoutContainer.setVisibility(View.GONE);
	}

	/** The count-down panel (which holds the "next" buttons) over the ended video. */
	@Override
	public void setNextVisible(boolean visible) {
		showCountDownState(visible);
	}

}
