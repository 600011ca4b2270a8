package com.yixia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.widget.TimerLayout;

import java.util.List;

/**
 * A full-size ad slot (splash, player, live player): one TimerLayout view (adView, which the live
 * ad calls playerView) fed the placement's idea, a load timeout that READY cancels, a loading
 * view, a pause carried over to the view, and the caller's skip view. Given a container, the ad
 * goes into it once it shows an idea. The subclasses name some AdPosition members another way
 * (adListener, notifyError, hasListener, onAdClick, showAdMark, setAdType, onAdsLoaded,
 * onViewSizeChanged): each is that member.
 */
public abstract class BaseAd extends AdPosition {

    /** Answer to the listener when no idea was ready within the load timeout. */
    public static final int ERROR_TIMEOUT = 1000107;

    protected TimerLayout adView;
    protected TimerLayout playerView;
    protected YXAdListener adListener;
    protected int loadTimeout = 5000;
    protected int timeout = loadTimeout;
    protected boolean paused;
    protected View loadingView;
    protected boolean hasCover;
    protected View coverView;

    protected boolean customSkip;
    protected View skipView;
    protected int skipViewX;
    protected int skipViewY;
    protected int skipDelaySeconds;

    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            reportError(ERROR_TIMEOUT);
        }
    };

    public BaseAd(Context context, String appId, String slotId, AdSize size) {
        this(context, appId, slotId, size, null, null);
    }

    public BaseAd(Context context, String appId, String slotId, AdSize size, ViewGroup container) {
        this(context, appId, slotId, size, container, null);
    }

    public BaseAd(Context context, String appId, String slotId, AdSize size, YXAdListener listener) {
        this(context, appId, slotId, size, null, listener);
    }

    public BaseAd(Context context, String appId, String slotId, AdSize size, ViewGroup container, YXAdListener listener) {
        super(context, appId, slotId, size, listener);
        this.adListener = listener;
        this.container = container;
        this.loadingView = new ProgressBar(context);
    }

    @Override
    protected void onIdeasReceived(List<XResponseEntity.XIdeaEntity> ideas) {
        onAdsLoaded(ideas);
    }

    protected void onAdsLoaded(List<XResponseEntity.XIdeaEntity> ideas) {
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        onViewSizeChanged(w, h);
    }

    protected void onViewSizeChanged(int w, int h) {
    }

    @Override
    protected void reportError(int code) {
        cancelTimeout();
        super.reportError(code);
    }

    private TimerLayout view() {
        return adView != null ? adView : playerView;
    }

    protected void startTimeout(int millis) {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, millis);
    }

    protected void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    protected void addLoadingView(View view) {
        if (view == null) return;
        if (view.getParent() == null) {
            addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        view.setVisibility(VISIBLE);
    }

    protected void hideLoadingView() {
        if (loadingView != null) loadingView.setVisibility(GONE);
    }

    /** The view is ready: the loading view goes and the timeout stops. */
    protected void prepareView() {
        hideLoadingView();
        cancelTimeout();
    }

    protected void showCover() {
        if (coverView == null) {
            coverView = new View(getContext());
            coverView.setBackgroundColor(0xFF000000);
        }
        if (coverView.getParent() == null) addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        coverView.setVisibility(VISIBLE);
    }

    protected void hideCover() {
        if (coverView != null) coverView.setVisibility(GONE);
    }

    public void onPause() {
        paused = true;
        pauseAdView();
    }

    protected void pauseAdView() {
        if (view() != null) view().pause();
    }

    /** Hands the caller's skip view (at x, y) and delay to the view. */
    protected void updateSkipView() {
        if (view() == null || !customSkip) return;
        int skipId = 0;
        if (skipView != null) {
            if (skipView.getId() == NO_ID) skipView.setId(generateViewId());
            skipId = skipView.getId();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = skipViewX;
            params.topMargin = skipViewY;
            skipView.setLayoutParams(params);
        }
        view().bindAdView(skipView, 0, skipId, skipDelaySeconds);
    }

    protected void setupControls() {
        if (paused) pauseAdView();
        updateSkipView();
    }

    /** The idea is handed to the view: the ad goes into its container. */
    protected void onAdShown() {
        if (container != null && getParent() == null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void destroy() {
        cancelTimeout();
        if (view() != null) view().destroy();
        super.destroy();
        listener = null;
        adListener = null;
    }
}
