/*
 * Banner ad that loads one image creative, sizes itself to half of the density-scaled adSize, and
 * reports clicks to a BannerListener. requestBannerAd starts the load, while tap handling and
 * image display come from the base view. The listener should be set before loading, so that
 * onLoadSucceeded and onAdShow reach it.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yixia.sdk.listener.BannerListener;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

public class BannerAd extends AdBaseView {
    private BannerListener bannerListener;

    public BannerAd(Context context, String cid, AdSize adSize) {
        super(context, cid, adSize);
		// Stores again the value the superclass constructor already set. adSize must be non-null
		// for initLayoutParams.
		this.adSize = adSize;
        initLayoutParams();
    }

    public BannerAd(Context context, XResponseEntity response, AdSize adSize) {
        super(context, response, adSize);
		this.adSize = adSize;
        initLayoutParams();
    }

    private void initLayoutParams(){
        // Same halved, density-scaled size the base view gives the image: density 2 and a 750x200
        // adSize give 750x200 px.
        mLayoutParams = new RelativeLayout.LayoutParams((int) (mDensity * adSize.width / 2), (int) (mDensity * adSize.height / 2));
        setLayoutParams(mLayoutParams);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Also runs on detach from the window. It drops the image and the listener, so later
        // banner callbacks go nowhere.
        removeAllViews();
        if (bannerListener != null) {
            bannerListener = null;
        }
    }

    @Override
    protected Loader.AdType getAdType() {
        return Loader.AdType.BANNER;
    }

    @Override
    public BannerListener getListener() {
        return bannerListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void showAd() {
        showImageAd();
    }

    public void requestBannerAd(){
        // The value 1 is passed through to Loader.loadAd as the request type.
        startRequestAd(1);
    }

    @Override
    public void adClick() {//banner广告点击事件
        // The click is reported even when no listener is set. The listener is notified only once
        // an idea has been chosen.
        reportClick();
        if (bannerListener != null) {
            if (mCurrentIdea != null) {
                bannerListener.onAdClick(mCurrentIdea.getTargetType(), mCurrentIdea.getTargetValue(),
                        mCurrentIdea.getShareIcon(),mCurrentIdea .getShareText());
            }

        }
    }

}
