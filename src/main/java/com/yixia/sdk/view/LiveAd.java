/*
 * Live-stream ad view that plays a video creative at the full size of its parent and overlays a
 * countdown skip button and a detail icon. Its ad size is recorded as the screen width by a 16:9
 * height, while the view itself matches its parent. Clicks close the ad and pass the target to
 * LiveListener when one is set, and the click is always reported.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.LiveListener;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.RedTarget;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.DisplayUtil;

/**
 * 直播流广告
 */
public class LiveAd extends AdBaseVideo {
    private LiveListener liveListener;
    private int screenWidth;
    private int height;
    private RedTarget redTarget;

    public LiveAd(Context context, XResponseEntity videoResponseEntity) {
        super(context, videoResponseEntity);
        initPlayer();
    }

    public LiveAd(Context context, String placementId) {
        super(context, placementId);
        initPlayer();
    }

    /**
     * For a 1080 px wide screen the height is 1080 * 9 / 16 = 607, because integer division drops
     * the half.
     */
    private void initPlayer() {
        screenWidth = DisplayUtil.getScreenWidth(mContext);

        height = screenWidth * 9 / 16;
        adSize = AdSize.create(screenWidth, height);

        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(mLayoutParams);
    }

    @Override
    public void adClick() {
        if (liveListener != null) {
            liveListener.onAdClosed();
            // The click callback fires only when the creative has a target value, while onAdClosed
            // fires regardless.
            if (mCurrentIdea != null && mCurrentIdea.getTargetValue() != null) {
                liveListener.onAdClick(mCurrentIdea.getTargetType(), mCurrentIdea.getTargetValue(),
                        mCurrentIdea.getShareIcon(), mCurrentIdea.getShareText());
            }
        }
        reportClick();
    }

    @Override
    protected void addIconView() {
        addSkipBtn(mSecond);
        addAdDetailIcon();
    }

    @Override
    protected void addSkipBtn() {
        super.addSkipBtn();
        // 添加跳过按钮
        addSkipBtn(mSecond);
    }

    @Override
    protected Loader.AdType getAdType() {
        return Loader.AdType.LIVE;
    }

    @Override
    public BaseListener getListener() {
        return liveListener;
    }

    /**
     * setRedTarget must have run first, because redTarget is read directly.
     */
    @Override
    public String getRedTargetParams() {
        return redTarget.getParams();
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

    public void requestVideoAd() {
        register();
        startRequestAd(3);
    }

    public void setLiveListener(LiveListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setRedTarget(RedTarget redTarget) {
        this.redTarget = redTarget;
    }

    @Override
    protected void showAd() {
        mSecond = mCurrentIdea.getSeconds();
        // 显示视频广告
        showVideoAd();
    }

}
