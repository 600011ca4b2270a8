/*
 * A controller for the small floating player window, with a cover image, a loading spinner, an
 * error icon and a play icon. setControllerState restarts the loading animation and then calls one
 * of the show methods for the given state. State 7 also closes the window, resets the main and
 * previous players to state 0 and releases the small-window player. Clicks close the window, retry
 * after an error, open the detail page from a tap on the window, or resume from the play icon.
 * Window and player state is shared through static members of PlayerHolder and TinyWindowManager.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.stats.event.codes.EventCodes;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

public class MPVideoPlayerControllerTiny extends FrameLayout implements View.OnClickListener, PlayerController {

	private ImageView closeView;
	private ImageView loadingView;
	private SimpleDraweeView coverImage;
	private ImageView playView, errorView;
	private VideoPlayerItem videoPlayer;
	private POChannel data;
	private Context context;
	private final int startPosition = 0;
	private final int hideDelayMs = 3000;

	public MPVideoPlayerControllerTiny(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.videoplay_controller_tiny_window, this);
		closeView = (ImageView) findViewById(R.id.close);
		coverImage = (SimpleDraweeView) findViewById(R.id.img);
		loadingView = (ImageView) findViewById(R.id.loading);
		errorView = (ImageView) findViewById(R.id.videoplayer_error);
		playView = (ImageView) findViewById(R.id.videoplayer_play);

		closeView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		playView.setOnClickListener(this);
		this.setOnClickListener(this);

	}

	@Override
	public void setControllerState(int state) {
		// 加载状态动画
		Animation tran = AnimationUtils.loadAnimation(context, R.anim.videoplay_start_loading);
		loadingView.startAnimation(tran);
		switch (state) {
		case -1:
			showErrorState();
			break;
		case 0:
			showInitialState();
			break;
		case 1:
			showPlayingState();
			break;
		case 3:
			Utils.setScreenOnWhilePlaying(getContext(), true);
			showPauseIconState();
			break;
		case 4:
		case 8:
			showStoppedState();
			break;
		case 5:
			showLoadingState();
			break;
		case 6:
			showPauseIconState();
			break;
		case 7:
			showPreparedState();
			// The window is closed with the completion code before the main and previous players
			// are reset and the small-window player is released.
			TinyWindowManager.closeWindow(EventCodes.PLAY_COMPLETED);
			if (PlayerHolder.getMainPlayer() != null) {
				PlayerHolder.getMainPlayer().setState(0);
			}
			if (PlayerHolder.getPreviousPlayer() != null) {
				PlayerHolder.getPreviousPlayer().setState(0);
			}
			PlayerHolder.releaseTinyWindow();
			break;
		}
	}

	@Override
	public void setData(POChannel channel) {
		this.data = channel;
		// The cover is resized even when channel is null; an image is loaded only when the picture
		// URL is not empty.
		resizeCover();
		if (channel != null && StringUtils.isNotEmpty(channel.getPic())) {
			ImageLoader.display(coverImage, ImageLoader.toRequest(channel.getPic()));
		}
	}

	@Override
	public void setVideoPlayer(VideoPlayerItem videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void startProgressTimer() {

	}

	@Override
	public void cancelProgressTimer() {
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
	public void setControllerActionCallBack(ControllerActionCallback controllerAction) {

	}

	@Override
	public void showStartState(boolean isOnBack) {

	}

	@Override
	public void showPausedState(boolean isPlay) {
		
	}


	/**
	 * 窗口大小
	 */
	private void resizeCover() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		final int width = DeviceUtils.getScreenWidth(getContext());
		// Using 9/16f avoids integer division, which would give 0. For example, a 1080 px width
		// gives 1080 × 0.5625 = 607.5, truncated to 607.
		final int height = (int) (DeviceUtils.getScreenWidth(getContext()) * (9 / 16f));
		// lp.width gets the full width and lp.height the 9/16 value.
		lp.height = height;
		lp.width = width;
		coverImage.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		if (v == closeView) {
			TinyWindowManager.closeWindow(EventCodes.CLOSE_CLICKED);
			PlayerHolder.releaseTinyWindow();
		} else if (v == errorView) {
			// Retry after an error; this needs setVideoPlayer to have been called.
			videoPlayer.startPlayback();
		} else if (v == this) {
			// A tap on the window body opens the detail page, unless there is no context or no
			// small-window player.
			if (getContext() == null || PlayerHolder.getTinyWindowPlayer() == null) {
				return;
			}
			// The small player's state is saved into PlayerHolder before the reference is cleared
			// below.
			PlayerHolder.tinyPlayerState = PlayerHolder.getTinyWindowPlayer().getState();
			TinyWindowManager.openingDetail = true;
			TinyWindowManager.fromTinyWindow = true;
			TinyWindowManager.dismiss();
			if (PlayerHolder.getTinyWindowPlayer() != null) {
				PlayerHolder.setTinyPlayer(null);
			}
			// The main player, and then any previous player, are set to state 0 and their
			// controllers redrawn as state 0; the previous player is then cleared.
			if ( PlayerHolder.getMainPlayer() != null && PlayerHolder.getMainPlayer().getController() != null) {
				PlayerHolder.getMainPlayer().setState(0);
				PlayerHolder.getMainPlayer().getController().setControllerState(0);
			}
			if (PlayerHolder.getPreviousPlayer() != null && PlayerHolder.getPreviousPlayer().getController() != null) {
				Logger2.debug("jdoe","------->"+PlayerHolder.getPreviousPlayer().getPoChannel().ftitle);
				PlayerHolder.getPreviousPlayer().setState(0);
				PlayerHolder.getPreviousPlayer().getController().setControllerState(0);
				PlayerHolder.setPreviousPlayer(null);
			}
			// The detail page opens with the channel of this controller's own videoPlayer.
			VideoDetailActivity1.launchFromTiny(getContext(), videoPlayer.getPoChannel(), false);
		} else if (v == playView && (videoPlayer.getState() == 7 || videoPlayer.getState() == 4 || videoPlayer.getState() == 8)) {
			// Resuming is allowed only from states 7, 4 or 8.
			videoPlayer.resumeFromState(false, true);
		}
	}

	@Override
	public void showCountDownState(boolean show) {

	}

	// ////////////////////////////////////////////////////
	// 各种状态的controller，用不同的函数将其分开

	public void showInitialState() {
		// Each show method sets all four views, and every one leaves playView GONE, changing only
		// its icon.
		coverImage.setVisibility(View.VISIBLE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.INVISIBLE);
		playView.setImageResource(R.drawable.videoplay_play_selector);
		playView.setVisibility(View.GONE);
	}

	/**
	 * The cover and spinner are both visible, and the loading animation started earlier keeps
	 * running.
	 */
	public void showPlayingState() {
		coverImage.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		playView.setImageResource(R.drawable.videoplay_pause_selector);
		playView.setVisibility(View.GONE);
	}

	public void showLoadingState() {
		coverImage.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		playView.setImageResource(R.drawable.videoplay_pause_selector);
		playView.setVisibility(View.GONE);
	}

	public void showPauseIconState() {
		coverImage.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.INVISIBLE);
		playView.setImageResource(R.drawable.videoplay_pause_selector);
		playView.setVisibility(View.GONE);
	}

	public void showStoppedState() {
		coverImage.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.INVISIBLE);
		playView.setImageResource(R.drawable.videoplay_play_selector);
		playView.setVisibility(View.GONE);
	}

	public void showErrorState() {
		coverImage.setVisibility(View.GONE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		// This is the only show method that makes errorView visible, which enables the retry tap.
		errorView.setVisibility(View.VISIBLE);
		playView.setImageResource(R.drawable.videoplay_play_selector);
		playView.setVisibility(View.GONE);
	}

	public void showPreparedState() {
		// The cover is shown again; state 7 calls this just before the window closes.
		coverImage.setVisibility(View.VISIBLE);
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.INVISIBLE);
		playView.setImageResource(R.drawable.videoplay_play_selector);
		playView.setVisibility(View.GONE);
	}

}
