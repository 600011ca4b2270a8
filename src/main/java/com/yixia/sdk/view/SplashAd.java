/*
 * Splash-screen ad that requests with type IMAGE and then shows either an image or, for any other
 * source type, a skippable video, lasting as many seconds as the creative gives. It overlays a
 * top-left badge and a countdown skip button. The caller sets the button's style through
 * setSkipBtnStyle before the icons are added.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.model.XResponseEntity;

/**
 * 闪屏广告
 */
public class SplashAd extends AdBaseVideo {
	/** 闪屏图片 */
	protected static final int IMAGE = 1;
	private SplashListener splashListener;
	private IconManager.SkipBtnStyle skipBtnStyle;

	/**
	 * Built from XML attributes; adSize is not set by this constructor.
	 */
	public SplashAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashAd(Context context, String placementId, AdSize adSize) {
		super(context, placementId, adSize);
		this.adSize = adSize;
	}

	public SplashAd(Context context, XResponseEntity videoResponseEntity,
			AdSize adSize) {
		super(context, videoResponseEntity, adSize);
		this.adSize = adSize;
	}

	/**
	 * The style is copied into IconManager before the button is built, because addSkipBtn reads it
	 * there; a null style compares unequal to LARGE_STYLE and yields the normal wrapped button.
	 */
	@Override
	protected void addIconView() {
		// 添加广告标志
		addAdIcon(IconPosition.LEFT_UP);

		// 设置跳过按钮样式
		iconManager.setSkipBtnStyle(getSkipBtnStyle());
		// 添加跳过按钮
		addSkipBtn(mSecond);
	}

	@Override
	protected void addSkipBtn() {
		super.addSkipBtn();
		// 添加跳过按钮
		addSkipBtn(mSecond);
	}

	@Override
	public void adClick() {
		if (splashListener != null) {
			splashListener.onAdClosed();
			// Clears the inherited onAutoClose flag once a listener has been told of the close.
			onAutoClose = false;
			if (mCurrentIdea != null) {
				splashListener.onAdClick(mCurrentIdea.getTargetType(),
						mCurrentIdea.getTargetValue(), mCurrentIdea.getShareIcon(),
						mCurrentIdea.getShareText());
			}
		}
		reportClick();

	}

	@Override
	protected Loader.AdType getAdType() {
		return Loader.AdType.SPLASH;
	}

	@Override
	public BaseListener getListener() {
		return splashListener;
	}

	public IconManager.SkipBtnStyle getSkipBtnStyle() {
		return skipBtnStyle;
	}

	@Override
	public void onDestroy() {
		unRegister();
		removeAllViews();
	}

	@Override
	public void onResume() {
		register();
	}

	public void requestSpashAd() {
		startRequestAd(IMAGE);
	}

	public void setSkipBtnStyle(IconManager.SkipBtnStyle skipBtnStyle) {
		this.skipBtnStyle = skipBtnStyle;
	}

	public void setSplashListener(SplashListener splashListener) {
		this.splashListener = splashListener;
	}

	@Override
	protected void showAd() {
		if (mCurrentIdea != null) {
			final int adType = mCurrentIdea.getSourceType();
			mSecond = mCurrentIdea.getSeconds();
			// Source type 1 equals IMAGE and shows a static image; any other value plays video
			// with skipping enabled.
			switch (adType) {
			case IMAGE:
				showImageAd();
				break;
			default:
				setmIsSkip(true);
				showVideoAd();
				break;
			}
		}
	}

}
