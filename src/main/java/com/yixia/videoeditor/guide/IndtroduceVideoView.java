/*
 * Builds one intro page inside this FrameLayout. setupItem inflates the page layout into this
 * view, fills the title, subtitle and icon for page index 0, 1 or 2, starts the animated arrow,
 * and then adds an MPVideoPlayer with its intro controller into the video group. The remaining
 * public methods give the video a source, control playback, and show, hide or fade the arrow. They
 * rely on setupItem having run first, since the views and the player are created there.
 */
package com.yixia.videoeditor.guide;

import android.content.Context;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.listener.PlayStateListener;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerIntroduce;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

public class IndtroduceVideoView extends FrameLayout {
	private MPVideoPlayer videoPlayer;
	private MPVideoPlayerControllerIntroduce videoController;
	/**
	 * Page indexes used by both switches; any other index leaves the texts, icon and controller
	 * image unset.
	 */
	private final int pageOne = 0;
	private final int pageTwo = 1;
	private final int pageThree = 2;
	private TextView title, fTitle;
	private FrameLayout videoGroup;
	private ImageView user_icon;
	private int pageIndex = 0;
	private View rootvView;
	private AppCompatImageView iv_up_arrow;

	public IndtroduceVideoView(Context context) {
		super(context);
	}

	public IndtroduceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndtroduceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * inflateItem must come first, because setupVideoPlayer adds the player to videoGroup, which
	 * is looked up there.
	 */
	public void setupItem(int index, PlayStateListener listener) {
		inflateItem(index);
		setupVideoPlayer(index, listener);
	}

	private void inflateItem(int index) {
		// attachToRoot is true, so each call adds another copy of the layout as a child of this
		// view.
		rootvView = LayoutInflater.from(getContext()).inflate(R.layout.introduce_video_item, this, true);
		title = (TextView) rootvView.findViewById(R.id.introduce_title);
		fTitle = (TextView) rootvView.findViewById(R.id.introduce_ftitle);
		user_icon = (ImageView) rootvView.findViewById(R.id.user_icon);
		videoGroup = (FrameLayout) rootvView.findViewById(R.id.videoplayer_group);
		iv_up_arrow = (AppCompatImageView) rootvView.findViewById(R.id.iv_up_arrow);
		// The arrow animation is started once at inflation.
		AnimatedVectorDrawableCompat animatedVector_up_arrow = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.doubel_up_arrow_anim_y);
		iv_up_arrow.setImageDrawable(animatedVector_up_arrow);
		animatedVector_up_arrow.start();


		switch (index) {
		case pageOne:
			title.setText(getResources().getString(R.string.introduce_user_one));
			fTitle.setText(getResources().getString(R.string.introduce_user_one_title));
			user_icon.setImageResource(R.drawable.indtrouce_one_icon);
			break;
		case pageTwo:
			title.setText(getResources().getString(R.string.introduce_user_two));
			fTitle.setText(getResources().getString(R.string.introduce_user_two_title));
			user_icon.setImageResource(R.drawable.indtrouce_two_icon);
			break;
		case pageThree:
			title.setText(getResources().getString(R.string.introduce_user_three));
			fTitle.setText(getResources().getString(R.string.introduce_user_three_title));
			user_icon.setImageResource(R.drawable.indtrouce_three_icon);
			break;

		}
	}
	/**
	 * iv_up_arrow is assigned only in inflateItem, so this needs setupItem to have run.
	 */
	public void setShowArrow(boolean isShow){
		if(isShow){
			iv_up_arrow.setVisibility(VISIBLE);
		}else{
			iv_up_arrow.setVisibility(GONE);
		}
	}

	/**
	 * Alpha is applied only while the arrow is visible, so a hidden arrow keeps its old alpha.
	 */
	public void setArrowAlpha(float alpha) {
		if (iv_up_arrow != null && iv_up_arrow.getVisibility() == VISIBLE) {
			iv_up_arrow.setAlpha(alpha);
		}

	}

	/**
	 * The listener goes to the controller, which is attached to a new player. The page index
	 * selects the controller's image and is passed to setRestartComplete.
	 */
	public void setupVideoPlayer(int videoIndex, PlayStateListener listener) {
		videoPlayer = new MPVideoPlayer(getContext());
		videoController = new MPVideoPlayerControllerIntroduce(getContext());
		videoController.setVideoPlayStateListener(listener);
		videoPlayer.setController(videoController);

		switch (videoIndex) {
		case pageOne:
			videoController.setImageViewid(R.drawable.introduce_one);
			videoController.setRestartComplete(pageOne);
			break;
		case pageTwo:
			videoController.setImageViewid(R.drawable.introduce_two);
			videoController.setRestartComplete(pageTwo);
			break;
		case pageThree:
			videoController.setImageViewid(R.drawable.introduce_three);
			videoController.setRestartComplete(pageThree);
			break;

		}

		// 16:9 player, screen width minus a 30dp margin
		int width = DeviceUtils.getScreenWidth(getContext()) - DensityUtils.dipToPx(30);
		// For example, a 1080 px screen at density 3 gives 30 dp = 90 px, so width = 990 and
		// height = (int) 556.875 = 556.
		int height = (int) (width * 9.0f / 16.0f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		videoPlayer.setLayoutParams(lp);
		videoGroup.addView(videoPlayer);

	}

	/**
	 * Each setter wraps the path in a new POChannel, as an asset here and as a local file path in
	 * the next method. Nothing happens before setupVideoPlayer has created the player.
	 */
	public void setPlayerVideoPathAssets(String path) {
		POChannel poChannel = new POChannel();
		poChannel.ASSETS = path;
		if (videoPlayer != null)
			videoPlayer.setUp(poChannel, null, 0, 14);

	}

	public void setPlayerVideoPath(String path) {
		POChannel poChannel = new POChannel();
		poChannel.video_localpath = path;
		poChannel.download_status = 2;
		if (videoPlayer != null)
			videoPlayer.setUp(poChannel, null, 0, 14);

	}

	public void playVideo() {
		if (videoPlayer != null)
			videoPlayer.startPlayback();

	}

	/**
	 * Despite the names, pauseVideo releases the player, while stopVideo below only pauses
	 * playback.
	 */
	public void pauseVideo() {
		if (videoPlayer != null) {
			videoPlayer.releasePlayer();
		}
	}



	public void stopVideo() {
		if (videoPlayer != null)
			videoPlayer.pausePlayback(true);
	}

	/**
	 * Continues from the player's saved state; the meaning of the two flags is defined by
	 * MPVideoPlayer.
	 */
	public void resumeVideo() {
		if (videoPlayer != null)
			videoPlayer.resumeFromState(false, true);
	}

	/**
	 * Passes straight to the controller; a no-op before setupVideoPlayer.
	 */
	public void setVolumeState() {
		if (videoController != null) {
			videoController.setVolumeState();
		}
	}
}
