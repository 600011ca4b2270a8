/*
 * In-stream video ad view, sized to the screen width at 16:9, that plays a creative with a
 * bottom-left badge, a countdown skip button and a detail icon. On a click it sets the flag that
 * isClick reads, hands the target to VideoListener and then closes the ad. On destroy it runs the
 * base cleanup before unregistering and clearing its children.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.VideoListener;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.model.RedTarget;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.DisplayUtil;
import com.yixia.util.Log2;

public class VideoAd extends AdBaseVideo {
	private VideoListener videoListener;
	private int screenWidth;
	private int height;
	private RedTarget redTarget;
	private boolean clicked;
	private static String TAG = "videoAdPause";
	private int useTime;

	/**
	 * The XML constructor skips initPlayer, so neither adSize nor the 16:9 layout params are set
	 * here.
	 */
	public VideoAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoAd(Context context, XResponseEntity videoResponseEntity) {
		super(context, videoResponseEntity);
		initPlayer();
	}

	public VideoAd(Context context, String placementId) {
		super(context, placementId);
		initPlayer();
	}

	private void initPlayer() {

		screenWidth = DisplayUtil.getScreenWidth(mContext);
		// E.g. a 720 px wide screen gives 720 * 9 / 16 = 405 px, which serves both as adSize and
		// as the view's fixed size.
		height = screenWidth * 9 / 16;
		adSize = AdSize.create(screenWidth, height);
		mLayoutParams = new RelativeLayout.LayoutParams(screenWidth, height);
		setLayoutParams(mLayoutParams);
	}

	@Override
	public void adClick() {
		// Exceptions are logged and swallowed, and one thrown by the listener also skips
		// reportClick.
		try {
			if (videoListener != null) {
				// Set before the callbacks, so a listener that calls isClick sees true.
				setClick(true);
				if (mCurrentIdea != null) {
					videoListener.onAdClick(mCurrentIdea.getTargetType(),
							mCurrentIdea.getTargetValue(),
							mCurrentIdea.getShareIcon(), mCurrentIdea.getShareText());
				}
				videoListener.onAdClosed();
			}
			reportClick();
		} catch (Exception e) {
			Log2.e(TAG, e);
		}

	}
	@Override
	protected void addIconView() {
		addAdIcon(IconPosition.LEFT_DOWN);
		// 添加跳过按钮
		addSkipBtn(mSecond);
		// useTime is read only by this log line.
		Log2.d(TAG, "VideoAd_addIconView mSecond ="+mSecond + " useTime =" + useTime);
		addAdDetailIcon();
	}

	@Override
	protected void addSkipBtn() {
		super.addSkipBtn();
		Log2.d(TAG, "VideoAD_addSkipBtn");
	}
	@Override
	protected Loader.AdType getAdType() {
		return Loader.AdType.VIDEO;
	}

	@Override
	public BaseListener getListener() {
		return videoListener;
	}

	@Override
	public String getRedTargetParams() {
		return redTarget.getParams();
	}

	public boolean isClick() {
		return clicked;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegister();
		Log2.d(TAG, "VideoAd_onDestroy_removeAllViews()this"+toString());
		removeAllViews();
	}

	@Override
	public void onResume() {
		register();
	}

	public void playVideoAd() {
		playVideo();
	}

	/**
	 * Registers before startRequestAd(3), in the same order LiveAd uses.
	 */
	public void requestVideoAd() {
		register();
		startRequestAd(3);
	}

	public void setClick(boolean clicked) {
		this.clicked = clicked;
	}

	public void setRedTarget(RedTarget redTarget) {
		this.redTarget = redTarget;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public void setVideoListener(VideoListener videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	protected void showAd() {
		// Without a loaded creative nothing is shown and mSecond keeps its old value.
		if (mCurrentIdea != null) {
			mSecond = mCurrentIdea.getSeconds();
			showVideoAd();
		}

	}

}
