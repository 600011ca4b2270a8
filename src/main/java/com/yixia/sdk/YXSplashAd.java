/*
 * Shows one ad from a loaded response as a full-size SplashView and lets the host replace or delay
 * the skip control. load requests an ad from BaseAd and starts the load timeout. BaseAd passes the
 * results to onAdsLoaded, which keeps the last non-null entity, builds the view and wires a state
 * listener that reports exposure, video progress and skips and calls the ad listener. setTimerView
 * and setSkipDelaySeconds change skip settings held in BaseAd and reapply them at once.
 */
package com.yixia.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.ExtendParams;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.widget.AdEvent;
import com.yixia.sdk.widget.SplashView;
import com.yixia.util.Util;

import java.util.List;

public class YXSplashAd extends BaseAd {
    public YXSplashAd(@NonNull Context context, String platform, String slotId, AdSize size) {
        super(context, platform, slotId, size);
    }

    public YXSplashAd(@NonNull Context context, String platform, String slotId, AdSize size, ViewGroup container) {
        super(context, platform, slotId, size, container);
    }

    public YXSplashAd(@NonNull Context context, String platform, String slotId, AdSize size, ViewGroup container, YXAdListener listener) {
        super(context, platform, slotId, size, container, listener);
    }

    public YXSplashAd(@NonNull Context context, String platform, String slotId, AdSize size, YXAdListener listener) {
        super(context, platform, slotId, size, listener);
    }

    @Override
    protected void onAdsLoaded(List<XResponseEntity.XIdeaEntity> entities) {
        // Results that arrive after destroy are ignored.
        if (destroyed) return;
        // An empty list, or one that holds only nulls, reports the same error and shows nothing.
        if (Util.isEmpty(entities)) {
            super.reportError(1000106);
            return;
        }
        // 取最后一个非空的广告
        XResponseEntity.XIdeaEntity temp = null;
        for (XResponseEntity.XIdeaEntity entity : entities) {
            if (entity != null) {
                temp = entity;
            }
        }
        if (temp == null) {
            super.reportError(1000106);
            return;
        }
        final XResponseEntity.XIdeaEntity entity = temp;
        adView = new SplashView(getContext());
        adView.setStateListener(new AdEvent.StateListener<XResponseEntity.XIdeaEntity>() {
            @Override
            public void onState(final XResponseEntity.XIdeaEntity data, AdEvent.Action action) {
                switch (action) {
                    // There is no loading view to hide here. READY only stops the timeout from
                    // load and routes the view's callback to handleClick.
                    case READY:
                        cancelTimeout();
                        adView.setReadyListener(new AdEvent.EntityCallback<XResponseEntity.XIdeaEntity>() {
                            @Override
                            public void onLoaded(XResponseEntity.XIdeaEntity entity) {
                                handleClick(entity);
                            }
                        });
                        // The top-left badge appears only when isAd() is exactly 1.
                        if (data != null && data.isAd() == 1) {
                            placeBadge(AdPosition.Corner.LEFT_TOP);
                        }
                        break;
                    case CREADY:  //广告渲染成功
                        // Exposure and video start are reported on data whenever it is non-null,
                        // but the ad listener is told only while isActive() holds.
                        if (data != null) {
                            data.reportExposure(YXSplashAd.this);
                            if (data.isVideo()) {
                                data.reportVideoStart(YXSplashAd.this);
                            }
                        }
                        if (isActive()) {
                            adListener.onAdExposure();
                        }
                        break;
                    case CEND:
                        if (data != null && data.isVideo()) {
                            data.reportVideoComplete(YXSplashAd.this);
                        }
                        break;
                    case SKIP:
                        // The view is paused before the skip report, and without a break the close
                        // steps below also run.
                        onPause();
                        if (data != null) {
                            data.reportSkip(YXSplashAd.this);
                        }
                        // 跳过后继续按关闭处理
                    case CLOSE:
                        // A close can come before READY, so the timeout is cancelled here as well.
                        cancelTimeout();
                        if (isActive()) {
                            adListener.onAdClosed();
                        }
                        break;
                }
            }
        });
        addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A pause requested before the ad loaded carries over to the new view.
        if (paused) {
            pauseAdView();
        }
        // Skip settings made through setTimerView or setSkipDelaySeconds before the ad loaded are
        // applied to the new view here.
        updateSkipView();
        // The countdown is set from the entity's seconds before the entity is added.
        int tickTime = entity.getSeconds();
        adView.setRemainingSeconds(tickTime);
        adView.addAd(entity);
        onAdShown();
    }

    @Override
    protected void onViewSizeChanged(int vw, int vh) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void load() {
        // READY or CLOSE on the view later cancels this timeout.
        super.requestAd(1);
        startTimeout(loadTimeout);
    }

    /**
     * 自定义跳过view
     *
     * @param skipView     跳过view
     * @param x            坐标
     * @param y            坐标
     * @param skipDelaySec 延时
     */
    public BaseAd setTimerView(View skipView, int x, int y, int skipDelaySec) {
        // The skip is marked as custom and updateSkipView is called, so the new view, position and
        // delay take effect immediately. The ad is returned so that calls can be chained.
        customSkip = true;
        this.skipView = skipView;
        skipViewX = x;
        skipViewY = y;
        skipDelaySeconds = skipDelaySec;
        updateSkipView();
        return this;
    }

    /**
     * 设置默认跳过逻辑
     *
     * @param skipDelaySec 延时
     */
    public BaseAd setSkipDelaySeconds(int skipDelaySec) {
        // Only the delay changes here. Any skip view set earlier stays, and updateSkipView applies
        // the change at once.
        customSkip = true;
        skipDelaySeconds = skipDelaySec;
        updateSkipView();
        return this;
    }

    /** Extra request params (star, topic), as the native ad takes them; a splash sends none. */
    private ExtendParams extendParams;

    public void setExtendParams(ExtendParams extendParams) {
        // A later call replaces any params set earlier.
        this.extendParams = extendParams;
    }
}
