/*
 * Plays one creative in a LivePlayerView that fills the BaseAd container. onIdeasReceived picks
 * the last non-null creative and creates the player with a state listener. It then adds the
 * optional cover, controls and loading view, sets the countdown and hands the creative to the
 * player. The state listener maps player actions to reports and listener callbacks. READY prepares
 * the view and enables clicks. CREADY reports exposure and video start, and CEND reports
 * completion. SKIP pauses and reports the skip, and both SKIP and CLOSE announce the close. load
 * requests one creative and starts the timeout.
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
import com.yixia.sdk.widget.LivePlayerView;
import com.yixia.util.Util;

import java.util.List;

/**
 * 视频广告
 */

public class YXLivePlayerAd extends BaseAd {
    public YXLivePlayerAd(@NonNull Context context, String appId, String adgroupId, AdSize size) {
        super(context, appId, adgroupId, size);
    }

    public YXLivePlayerAd(@NonNull Context context, String appId, String adgroupId, AdSize size, ViewGroup container) {
        super(context, appId, adgroupId, size, container);
    }

    public YXLivePlayerAd(@NonNull Context context, String appId, String adgroupId, AdSize size, ViewGroup container, YXAdListener callback) {
        super(context, appId, adgroupId, size, container, callback);
    }

    public YXLivePlayerAd(@NonNull Context context, String appId, String adgroupId, AdSize size, YXAdListener callback) {
        super(context, appId, adgroupId, size, callback);
    }

    @Override
    protected void onSizeChanged(int w, int h) {

    }

    @Override
    protected void onIdeasReceived(List<XResponseEntity.XIdeaEntity> ideas) {

        // Ideas that arrive after destroy are dropped.
        if (destroyed) return;

        if (Util.isEmpty(ideas)) {
            reportError(1000106);
            return;
        }

        XResponseEntity.XIdeaEntity idea = null;

        // 取最后一个非空创意
        for (XResponseEntity.XIdeaEntity entity : ideas) {
            if (entity != null) {
                idea = entity;
            }
        }

        if (idea == null) {
            reportError(1000106);
            return;
        }

        playerView = new LivePlayerView(getContext());
        playerView.setStateListener(new AdEvent.StateListener<XResponseEntity.XIdeaEntity>() {
            @Override
            public void onState(XResponseEntity.XIdeaEntity entity, AdEvent.Action action) {
                switch (action) {
                    case READY:
                        prepareView();
                        hideCover();

                        // Registered when the player reports READY; from then on, each onLoaded
                        // call from the player is handled as a click on that creative.
                        playerView.setReadyListener(new AdEvent.EntityCallback<XResponseEntity.XIdeaEntity>() {
                            @Override
                            public void onLoaded(XResponseEntity.XIdeaEntity entity) {
                                handleClick(entity);
                            }
                        });

                        // The badge is placed only when the creative's isAd() returns 1.
                        if (entity != null && entity.isAd() == 1) placeBadge(AdPosition.Corner.LEFT_TOP);
                        break;
                    case CEND:
                        if (entity != null && entity.isVideo()) {
                            entity.reportVideoComplete(YXLivePlayerAd.this);
                        }
                        break;
                    // Falls through into CLOSE, so a skip also hides the cover and calls
                    // onAdClosed.
                    case SKIP:
                        onPause();
                        if (entity != null) entity.reportSkip(YXLivePlayerAd.this);
                        // no-break
                    case CLOSE:
                        hideCover();
                        if (isActive()) {
                            listener.onAdClosed();
                        }
                        break;
                    // Exposure is reported for every non-null creative, but video start only for
                    // video creatives; the fall-through into default has no further effect.
                    case CREADY:
                        if (entity != null) {
                            entity.reportExposure(YXLivePlayerAd.this);
                            if (entity.isVideo()) entity.reportVideoStart(YXLivePlayerAd.this);
                        }
                        if (isActive()) {
                            listener.onAdExposure();
                        }
                        // no-break
                    default:
                        break;
                }
            }
        });

        addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (hasCover) showCover();
        setupControls();
        addLoadingView(loadingView);
        // The creative's seconds become the player's countdown.
        int countDown = idea.getSeconds();
        playerView.setRemainingSeconds(countDown);
        playerView.addAd(idea);
        onAdShown();

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void load() {
        super.requestAd(1);
        // The timeout starts only after the request has been issued; the timeout value comes from
        // BaseAd.
        startTimeout(timeout);
    }
}
