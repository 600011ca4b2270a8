package com.yixia.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.loader.LoadCallback;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;

import java.util.List;

/**
 * An ad slot on screen: asks the built Loader for its placement's ideas, hands them to the
 * subclass, reports clicks and opens the target, and marks ads with a badge in a corner. The
 * listener is used while the slot is active (not destroyed and a listener set).
 */
public abstract class AdPosition extends FrameLayout {

    public enum Corner {
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    }

    protected final String appId;
    protected final String adgroupId;
    protected final AdSize adSize;
    protected YXAdListener listener;
    protected boolean destroyed;

    public AdPosition(Context context, String appId, String adgroupId, AdSize size) {
        this(context, appId, adgroupId, size, null);
    }

    public AdPosition(Context context, String appId, String adgroupId, AdSize size, YXAdListener listener) {
        super(context);
        this.appId = appId;
        this.adgroupId = adgroupId;
        this.adSize = size;
        this.listener = listener;
    }

    protected abstract void onIdeasReceived(List<XResponseEntity.XIdeaEntity> ideas);

    protected abstract void onSizeChanged(int w, int h);

    public abstract void load();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged(w, h);
    }

    protected boolean isActive() {
        return !destroyed && listener != null;
    }

    protected void reportError(int code) {
        if (isActive()) listener.onNoAd(code);
    }

    protected void requestAd(int type) {
        if (destroyed) return;
        Loader.getInstance().loadAd(new LoadCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                if (destroyed) return;
                List<XResponseEntity.XIdeaEntity> ideas = response == null ? null : ((XResponseEntity) response).getIdeaList();
                if (ideas != null && !ideas.isEmpty() && isActive()) listener.onAdLoaded();
                onIdeasReceived(ideas);
            }

            @Override
            public void onFailed(String url, int errorCode) {
                reportError(errorCode);
            }
        }, adgroupId, adSize, type, "", "", "");
    }

    protected void handleClick(XResponseEntity.XIdeaEntity idea) {
        if (idea == null || destroyed) return;
        try {
            idea.reportClick(this);
            if (isActive()) listener.onAdClicked(idea);
            idea.open(this);
        } catch (Throwable e) {
            Logger.e("AdPosition.handleClick", e);
        }
    }

    protected void placeBadge(Corner corner) {
        TextView badge = new TextView(getContext());
        badge.setText(R.string.sdk_ad_badge);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(0x80000000);
        int vertical = corner == Corner.LEFT_TOP || corner == Corner.RIGHT_TOP ? Gravity.TOP : Gravity.BOTTOM;
        int horizontal = corner == Corner.LEFT_TOP || corner == Corner.LEFT_BOTTOM ? Gravity.LEFT : Gravity.RIGHT;
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vertical | horizontal));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
