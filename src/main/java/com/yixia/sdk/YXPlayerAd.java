/*
 * Shows one ad from a loaded response inside a full-size PlayerView, with a loading view over it
 * until the view reports ready. load asks BaseAd for an ad and starts the load timeout. BaseAd
 * then hands the results to onAdsLoaded, which picks one entity, builds the view, wires a state
 * listener and gives the entity to the view. The listener turns the view's actions into timeout
 * cancellation, exposure, video and skip reports, and calls on the ad listener.
 */
package com.yixia.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.widget.AdEvent;
import com.yixia.sdk.widget.PlayerView;
import com.yixia.util.Util;

import java.util.List;

public class YXPlayerAd extends BaseAd {


    public YXPlayerAd(@NonNull Context context, String platform, String slotId, AdSize size) {
        super(context, platform, slotId, size);
    }

    public YXPlayerAd(@NonNull Context context, String platform, String slotId, AdSize size, ViewGroup container) {
        super(context, platform, slotId, size, container);
    }

    public YXPlayerAd(@NonNull Context context, String platform, String slotId, AdSize size, ViewGroup container, YXAdListener listener) {
        super(context, platform, slotId, size, container, listener);
    }


    public YXPlayerAd(@NonNull Context context, String platform, String slotId, AdSize size, YXAdListener listener) {
        super(context, platform, slotId, size, listener);
    }

    @Override
    protected void onAdsLoaded(List<XResponseEntity.XIdeaEntity> entities) {
        // A response that arrives after destroy is dropped, so no view is added to a torn-down ad.
        if (destroyed) return;
        // An empty list and a list of only nulls both end with the same error code and no view.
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
        adView = new PlayerView(getContext());
        // Each action arrives with the entity the view is showing, which may be null, so every
        // report checks data first.
        adView.setStateListener(new AdEvent.StateListener<XResponseEntity.XIdeaEntity>() {
            @Override
            public void onState(XResponseEntity.XIdeaEntity data, AdEvent.Action action) {
                switch (action) {
                    case READY:
                        // READY stops the timeout started in load and removes the loading view.
                        // The callback given to setReadyListener forwards the entity to
                        // handleClick.
                        hideLoadingView();
                        cancelTimeout();
                        adView.setReadyListener(new AdEvent.EntityCallback<XResponseEntity.XIdeaEntity>() {
                            @Override
                            public void onLoaded(final XResponseEntity.XIdeaEntity entity) {
                                handleClick(entity);
                            }
                        });
                        // The corner badge is placed only when isAd() returns exactly 1.
                        if (data != null && data.isAd() == 1) {
                            placeBadge(AdPosition.Corner.LEFT_TOP);
                        }
                        break;
                    case CREADY:  //广告渲染成功
                        if (data != null) {
                            data.reportExposure(YXPlayerAd.this);
                            if (data.isVideo()) {
                                data.reportVideoStart(YXPlayerAd.this);
                            }
                        }
                        // The reports on data are sent whether or not the ad is active, but the ad
                        // listener hears about exposure only while isActive() holds.
                        if (isActive()) {
                            adListener.onAdExposure();
                        }
                        break;
                    case CEND:
                        if (data != null && data.isVideo()) {
                            data.reportVideoComplete(YXPlayerAd.this);
                        }
                        break;
                    case SKIP:
                        // The view is paused before the skip is reported, and with no break the
                        // CLOSE steps run as well.
                        onPause();
                        if (data != null) {
                            data.reportSkip(YXPlayerAd.this);
                        }
                        // 跳过后继续按关闭处理
                    case CLOSE:
                        // A close can come before READY, so the load timeout is cancelled here
                        // too.
                        cancelTimeout();
                        if (isActive()) {
                            adListener.onAdClosed();
                        }
                        break;
                }
            }
        });
        addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A pause requested before the ad arrived is applied to the new view.
        if (paused) {
            pauseAdView();
        }
        updateSkipView();
        // Unlike the splash ad, the player adds a loading view; the READY case removes it.
        addLoadingView(loadingView);
        // The entity's seconds set the view's countdown before the entity itself is added.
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
        // The timeout starts right after the request; READY or CLOSE later cancels it.
        super.requestAd(1);
        startTimeout(loadTimeout);
    }
}
