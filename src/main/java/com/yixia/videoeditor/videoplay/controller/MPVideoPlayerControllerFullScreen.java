/*
 * Full-screen controller that inflates a title bar with close and more buttons and hosts a base
 * PlayerController supplied through setUpController. setUpController must be called before the
 * forwarding methods, since they dereference baseController. It registers itself as the base's
 * action callback and links itself to an optional ControllerExtra so the extra can reach the
 * title. setControllerState forwards to the base first, then adjusts the title bar. The more
 * button and onShareClick open a share dialog that pauses or adjusts playback by player state, and
 * its cancel listener restores a matching state.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.statistics.event.type.ShareEventType;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.statistics.tracker.ClickTracker;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.utils.PlayerFlags;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

/**
 * 视频全屏后的 Controller
 * 
 * @see MPVideoPlayerControllerExtra
 * 
 */
public class MPVideoPlayerControllerFullScreen extends FrameLayout implements
        View.OnClickListener, ControllerActionCallback, PlayerController,
        FullScreenController {
	private PlayerController baseController;
	private ControllerExtra extraController;
	private ImageView closeButton;
	private ImageView moreButton;
	private TextView titleView;
	private View titleLayout;
	private View shareLayout;
	private VideoPlayerItem videoPlayer;
	/**
	 * Set when state 4 or 8 is shown or when the seek bar toggles; state 3 uses it to decide
	 * whether the title bar stays visible.
	 */
	private boolean controlsShown = false;
	/**
	 * Dialog replay action: sets the shared autoResume flag back to true, which showShareDialog
	 * clears.
	 */
	private View.OnClickListener replayListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			PlayerFlags.autoResume = true;
			MPVideoPlayer.isCachedPlayerActive();
		}
	};

	public MPVideoPlayerControllerFullScreen(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				R.layout.video_item_media_standard_fullscreen, this);
		initViews();
	}

	public void setUpController(PlayerController baseController,
			ControllerExtra controllerExtra) {
		this.baseController = baseController;
		this.extraController = controllerExtra;
		((FrameLayout) findViewById(R.id.videoplayer_fullscreen_standard_basecontroller_container))
				.addView((View) this.baseController);
		this.baseController.setControllerActionCallBack(this);
		if (controllerExtra != null) {
			controllerExtra.setFullScreenController(this);
		}
	}

	public void setCustomToggleViews(boolean isSecond) {
		// Only when isSecond is false is the standard pause view installed; otherwise the base
		// keeps whatever toggle view it has.
		if (!isSecond) {
			setCustomToggleView(LayoutInflater.from(getContext()).inflate(
					R.layout.videoplay_pause_standard, null));
		}
	}

	private void initViews() {
		titleLayout = findViewById(R.id.videoplayer_title_layout);
		closeButton = (ImageView) findViewById(R.id.videoplayer_title_close);
		moreButton = (ImageView) findViewById(R.id.videoplayer_title_more);
		titleView = (TextView) findViewById(R.id.videoplayer_title_text);
		shareLayout = findViewById(R.id.videoplayer_fullscreen_share_layout);
		moreButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void setControllerState(int state) {
		// Without an extra controller, states 10 and 11 are handled as state 7.
		if (extraController == null
				&& (state == 10 || state == 11)) {
			state = 7;
		}

		baseController.setControllerState(state);
		// The title text is made visible before the switch; case 7 with a next channel, case 10
		// and case 11 then hide it again.
		titleView.setVisibility(View.VISIBLE);

		switch (state) {
		case 7:

			// With a next channel on Wi-Fi, only the title bar stays and the title text is hidden
			// before returning.
			if (extraController != null
					&& NetworkUtils.isWifiAvailable(getContext())
					&& extraController.getCloseForVideoImpl() != null
					&& extraController.getCloseForVideoImpl().getNextChannel() != null) {
				// 处理以后连播的情况
				titleLayout.setVisibility(VISIBLE);
				titleView.setVisibility(View.GONE);
				return;
			} else {
				titleLayout.setVisibility(VISIBLE);
			}

			break;
		case 4:
		case 8:
			controlsShown = true;
			break;
		case 9:
			titleLayout.setVisibility(VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			break;
		case 10:
			titleLayout.setVisibility(VISIBLE);
			titleView.setVisibility(View.GONE);
			break;
		case 0:
			titleLayout.setVisibility(VISIBLE);
			moreButton.setVisibility(VISIBLE);
			closeButton.setVisibility(VISIBLE);
			break;
		case 11:
			titleLayout.setVisibility(VISIBLE);
			titleView.setVisibility(View.GONE);
			break;
		case 1:
			// State 1 sets the title from ftitle, falling back to title. setTitleText ignores
			// empty text, so an empty result keeps the previous title.
			if (videoPlayer != null && videoPlayer.getPoChannel() != null) {
				POChannel channel = videoPlayer.getPoChannel();
				setTitleText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle
						: channel.title);
			}
			break;
		case 3:
			// State 3 keeps the title bar only if controls were last shown.
			titleLayout.setVisibility(controlsShown ? View.VISIBLE
					: View.INVISIBLE);
			break;
		case -1:
			titleLayout.setVisibility(VISIBLE);
			break;
		}
	}

	@Override
	public void setControllerVisible(boolean visible) {

		baseController.setControllerVisible(visible);
		baseController.hideController();
	}

	@Override
	public void setProgressVisible(boolean visible) {

	}

	@Override
	public void setData(POChannel channel) {
		baseController.setData(channel);
	}

	public void setTitleText(String title) {
		if (StringUtils.isEmpty(title)) {
			return;
		}
		titleView.setText(title);
	}

	@Override
	public void pauseControls() {
		baseController.pauseControls();

	}

	@Override
	public void showControls() {
		baseController.showControls();
	}

	@Override
	public void resetControls() {
		baseController.resetControls();
	}

	@Override
	public void setVideoPlayer(VideoPlayerItem videoPlayer) {
		this.videoPlayer = videoPlayer;
		baseController.setVideoPlayer(videoPlayer);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			MPVideoPlayer.checkCachedPlayerActive();
		} else if (v == moreButton) {
			shareLayout.setVisibility(View.VISIBLE);
			showShareDialog();
		}
	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback callback) {
		// The callback argument is not stored; the base keeps reporting to this controller.
		baseController.setControllerActionCallBack(this);
	}

	private void showShareDialog() {
		try {
			if (videoPlayer == null) {
				return;
			}
			// Cleared before pausing; the cancel listener sets it again on its resume branch.
			PlayerFlags.autoResume = false;
			final POChannel channel = videoPlayer.getPoChannel();
			// Each player state is prepared differently. Ad hides the next panel. Loading stops
			// the player's countdown, moves to state 11 and hides next. Playing or buffering shows
			// state 4, pauses and hides the controller. Stopped hides next and the extra's title.
			// Completed hides the controller.
			if (videoPlayer.isStateAd()) {
				baseController.setNextVisible(false);
			} else if (videoPlayer.isStateLoading()) {
				videoPlayer.stopCountDown();
				videoPlayer.setState(11);
				baseController.setNextVisible(false);
			} else if (videoPlayer.isStatePlaying() || videoPlayer.isBuffering()) {
				setControllerState(4);
				videoPlayer.pausePlayback(false);
				setControllerVisible(false);
			} else if (videoPlayer.isStateStopped()) {
				baseController.setNextVisible(false);
				if (extraController != null) {
					extraController.setTitleVisibility(View.GONE);
				}

			} else if (videoPlayer.isStateCompleted()) {
				setControllerVisible(false);
			}

			new FeedUtils(getContext()).showFullScreenForwardDialog(channel,
					shareLayout, replayListener, new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ClickTracker.getInstance().trackShare(channel.scid,
									ShareEventType.CANCEL);
							// On cancel, the controller state is rebuilt from the player's current
							// state; only the remaining states resume playback.
							if (videoPlayer.isStateStopped()) {
								setControllerState(9);
							} else if (videoPlayer.isStateAd()) {
								setControllerState(11);
							} else if (videoPlayer.isStateCompleted()) {
								setControllerState(7);
							} else {
								PlayerFlags.autoResume = true;
								videoPlayer.resumeFromState(false,false);
							}
						}
					}, null);

			// An empty string is sent when there is no channel or its scid is empty.
			ActionTracker.getInstance().trackEvent(
					channel != null && StringUtils.isNotEmpty(channel.scid) ? channel.scid : "",
					"1",
					"3",
					channel.contentId, channel.impressionId);
		} catch (Exception e) {
		}
	}

	@Override
	public void toggleSeekBar(boolean visible) {
		// The title bar follows the seek bar, and the choice is stored for state 3.
		titleLayout.setVisibility(visible ? VISIBLE : GONE);
		this.controlsShown = visible;
	}

	@Override
	public void setABTestViewsVisible(int visible) {
		baseController.setABTestViewsVisible(View.INVISIBLE);
	}

	@Override
	public void setCustomToggleView(View view) {
		baseController.setCustomToggleView(view);
	}

	@Override
	public void hideCountDownView() {
		baseController.hideCountDownView();
	}

	@Override
	public void hideController() {
		baseController.hideController();
	}

	@Override
	public void onShareClick() {
		showShareDialog();
	}

	@Override
	public void onDoubleClick() {
	}

	@Override
	public void setBackIMG(String url) {
		baseController.setBackIMG(url);
	}

	@Override
	public void setNextVisible(boolean visible) {
		baseController.setNextVisible(visible);
	}

	@Override
	public void pauseAndShowEnd() {
		// Only in an ad or loading state: the player and this controller both move to state 4,
		// which also sets controlsShown.
		if (videoPlayer.isStateAd() || videoPlayer.isStateLoading()) {
			videoPlayer.setState(4);
			setControllerState(4);
		}
	}

	@Override
	public void setVisibleTitleText(int isVisible) {
		// Called by the extra controller's cancel path to bring the title text back.
		titleView.setVisibility(isVisible);
	}
}
