/*
 * A wrapper that holds an MPVideoPlayerControllerBase in its container, forwards most
 * PlayerController calls to it, and adds its own layer of views: a description, an image and two
 * length texts. Whether those views show depends on visibleOnBackViews, abTestViewsVisible,
 * visibleOnBack and the player's state. It registers itself as the base's action callback and
 * passes play and pause clicks on to the outer callback. setVideoPlayer must come before setData,
 * because setData calls setABTestViewsVisible, which reads videoPlayer.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

public class MPVideoPlayerControllerStandard extends FrameLayout implements ControllerActionCallback, PlayerController {
	private TextView videoBackDesc, abTestLength, bottomLength;
	private ImageView backImage;
	private ViewGroup baseContainer;
	private MPVideoPlayerControllerBase baseController;
	private ControllerActionCallback actionCallback;
	private POChannel data;
	private String logTag = "MPVideoPlayerControllerStandard";
	private VideoPlayerItem videoPlayer;
	/**
	 * Last visibility reported by the base's onControllerVisibilityChanged; state 2 clears it.
	 */
	private boolean visibleOnBack;
	private boolean visibleOnBackViews = false;
	private boolean abTestViewsVisible = true;
	/**
	 * Forces the views on in setData, so it only takes effect if it is set before setData.
	 */
	private boolean testB;

	public MPVideoPlayerControllerStandard(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_item_media_standard, this);

		baseContainer = (ViewGroup) findViewById(R.id.videoplayer_standard_basecontroller_container);
		videoBackDesc = (TextView) findViewById(R.id.videoplayer_des_on_videoback);
		abTestLength = (TextView) findViewById(R.id.video_length_abtest);
		bottomLength = (TextView) findViewById(R.id.video_length_bottom);
		backImage = (ImageView) findViewById(R.id.videoplayer_des_on_back);
		baseController = new MPVideoPlayerControllerBase(getContext());
		// The pause layout is inflated without a parent and handed to the base controller to
		// attach.
		View pause = LayoutInflater.from(getContext()).inflate(R.layout.videoplay_pause_standard, null);
		setControllerView(pause);

		// The base reports clicks to this wrapper, which relays them to actionCallback.
		baseController.setControllerActionCallBack(this);
		attachBaseController();
	}

	private void attachBaseController() {
		videoBackDesc = (TextView) findViewById(R.id.videoplayer_des_on_videoback);
		abTestLength = (TextView) findViewById(R.id.video_length_abtest);
		bottomLength = (TextView) findViewById(R.id.video_length_bottom);
		baseContainer.addView(baseController);

	}

	@Override
	public void setControllerState(int state) {
		// The base always gets the state first; case -1 below passes it a second time.
		baseController.setControllerState(state);

		switch (state) {
		case 3:
			if (abTestViewsVisible) {
				// This shows the views only when both the flag and the controller are visible,
				// though setBackViewsVisible can still force them on in some player states.
				setBackViewsVisible(visibleOnBackViews && visibleOnBack);
			} else {
				setBackViewsVisible(false);
			}
			break;
		case 7:
		case 9:
		case 11:
			// With no data only the base reacts. Ad videos rewind to 0 and show the start state,
			// while other videos show the end state; this branch needs videoPlayer to be set.
			if (data != null) {
				if (data.isAdVideo) {
					baseController.showStartState(true);
					videoPlayer.seekTo(0);
					// 0 is View.VISIBLE and 4 is View.INVISIBLE.
					setABTestViewsVisible(visibleOnBackViews?0:4);
				} else {
					baseController.showEndState();
					setBackViewsVisible(visibleOnBackViews);
				}
			}
			break;
		case 4:
		case 8:
			setBackViewsVisible(abTestViewsVisible);
			baseController.updateProgress();
			break;
		case -1:
			baseController.setControllerState(state);
			setBackViewsVisible(true);
			break;
		case 0:
			if (visibleOnBackViews) {
				// With the views enabled, the base's own test views are hidden and the four
				// wrapper views are shown; otherwise the base's views are made visible.
				baseController.setABTestViewsVisible(View.INVISIBLE);
				videoBackDesc.setVisibility(View.VISIBLE);
				backImage.setVisibility(View.VISIBLE);
				abTestLength.setVisibility(View.VISIBLE);
				bottomLength.setVisibility(View.VISIBLE);
			} else {
				baseController.setABTestViewsVisible(0);
			}
			break;
		case 2:
			videoBackDesc.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.INVISIBLE);
			abTestLength.setVisibility(View.INVISIBLE);
			bottomLength.setVisibility(View.INVISIBLE);
			visibleOnBack = false;
			break;
		}
	}

	@Override
	public void setControllerActionCallBack(ControllerActionCallback controllerAction) {
		this.actionCallback = controllerAction;
		// This wrapper stays registered with the base, so base clicks still pass through
		// onPlayClick and onPauseClick here.
		baseController.setControllerActionCallBack(this);
	}

	@Override
	public void showPausedState(boolean isPlay) {
		baseController.showPausedState(isPlay);
		baseController.updateProgress();
	}

	@Override
	public void setData(POChannel data) {
		if (data != null) {
			this.data = data;
			baseController.setData(this.data);
			// Recomputed on every setData call: the views are on for render type 2 or when testB
			// is set.
			visibleOnBackViews = POGlobal.getSingleRenderType() == 2 || testB;
			Logger2.debug(logTag," setData->isVisibleOnBackViews :"+visibleOnBackViews +" rendertype:"+ POGlobal.getSingleRenderType());

			setABTestViewsVisible(visibleOnBackViews ? View.VISIBLE : View.INVISIBLE);

			if (visibleOnBackViews) {
				videoBackDesc.setText(data.isAdVideo ? data.title : "" + data.ftitle);
				videoBackDesc.setTextSize(17);
				videoBackDesc.setPadding(DensityUtils.dipToPx(15), DensityUtils.dipToPx(10), DensityUtils.dipToPx(15), 0);

				abTestLength.setTextColor(Color.parseColor("#F2ffffff"));
				abTestLength.setPadding(DensityUtils.dipToPx(15), DensityUtils.dipToPx(3), 0, 0);
				// Ads show a duration built from ext_length times 1000; other videos show a play
				// count.
				abTestLength.setText(data.isAdVideo ? TimeUtils.formatDuration(data.ext_length * 1000, false) : Utils.getPlayCount(getContext(), data));
				// Falls back to the formatted ext_length when length_nice is empty.
				bottomLength.setText(StringUtils.isEmpty(data.length_nice) ? TimeUtils.formatDuration(data.ext_length * 1000, false) : data.length_nice);
			}
		}
	}

	@Override
	public void startProgressTimer() {
		baseController.startProgressTimer();
	}

	@Override
	public void cancelProgressTimer() {
		baseController.cancelProgressTimer();
	}

	@Override
	public void resetPlayback() {
		baseController.resetPlayback();

	}

	@Override
	public void setControllerView(View controllerView) {
		baseController.setControllerView(controllerView);
	}

	@Override
	public void setBackIMG(String url) {
		baseController.setBackIMG(url);

	}

	@Override
	public void showStartState(boolean end) {
		baseController.showStartState(end);
		// Shows the views again after a restart, but only when both flags allow it.
		if (visibleOnBackViews && abTestViewsVisible) {
			setABTestViewsVisible(0);
		}

	}

	@Override
	public void setVideoPlayer(VideoPlayerItem videoPlayer) {
		this.videoPlayer = videoPlayer;
		baseController.setVideoPlayer(videoPlayer);
	}

	@Override
	public void setABTestViewsVisible(int visible) {
		// Both flags take the same value, so hiding here also switches off the views until the
		// next setData.
		abTestViewsVisible = visible == View.VISIBLE;
		visibleOnBackViews = visible == View.VISIBLE;
		Logger2.debug(logTag," setABTestViewsVisible:"+visibleOnBackViews);
		// The flags change even outside normal mode, but the views are only touched in normal
		// mode.
		if (videoPlayer.isNormalMode()) {
			videoBackDesc.setVisibility(visible);
			backImage.setVisibility(visible);
			abTestLength.setVisibility(visible);
			bottomLength.setVisibility(visible);
			// The base's test views get the opposite setting: 0 gives 4, and any other value gives
			// 0.
			baseController.setABTestViewsVisible(visible == 0 ? 4 : 0);
		}
	}

	@Override
	public void showEndState() {
		baseController.showEndState();
	}

	@Override
	public void updateProgress() {
		baseController.updateProgress();
	}

	@Override
	public void onPlayClick() {
		// actionCallback must be set before any click arrives, or this dereferences null.
		actionCallback.onPlayClick();
	}

	@Override
	public void onPauseClick() {
		actionCallback.onPauseClick();
	}

	@Override
	public void onControllerVisibilityChanged(boolean on) {
		visibleOnBack = on;
		setBackViewsVisible(on && abTestViewsVisible);
	}

	/**
	 * 显示或隐藏背面的描述与图片，两个时长文字总是隐藏
	 *
	 * @param show
	 */
	private void setBackViewsVisible(boolean show) {
		// The caller's choice is overridden to true when the views are enabled and the player is
		// idle, preparing, prepared, paused or completed. For example, passing false while paused
		// with visibleOnBackViews set still shows them. The two length texts are always hidden
		// here.
		show = visibleOnBackViews && (videoPlayer.isStateIdle() || videoPlayer.isStatePreparing() || videoPlayer.isStatePrepared() || videoPlayer.isStatePaused() || videoPlayer.isStateCompleted()) || show;
		Logger2.debug(logTag," isVisibleOnBackViews:"+visibleOnBackViews);
		videoBackDesc.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		backImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		abTestLength.setVisibility(View.INVISIBLE);
		bottomLength.setVisibility(View.INVISIBLE);

	}

	public void setTestB(boolean testB) {
		this.testB = testB;
	}

	@Override
	public void showCountDownState(boolean show) {
		baseController.showCountDownState(show);
	}

	@Override
	public void onBackClick() {

	}
}
