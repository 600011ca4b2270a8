package com.yixia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.http.XHttpParams;
import com.yixia.sdk.listener.YXAdBaseListener;
import com.yixia.sdk.loader.LoadAdHandler;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;

/**
 * Base of the ads that load one placement through the built Loader and hand the parsed answer to
 * onResponse. isActive() is true while a request is in flight; a destroyed ad drops late answers.
 */
public abstract class LoaderAd {

    private Context context;
    private final String appId;
    private YXAdBaseListener baseListener;
    private boolean active;
    private boolean destroyed;

    protected LoaderAd(Context context, String appId, YXAdBaseListener listener) {
        this.context = context;
        this.appId = appId;
        this.baseListener = listener;
    }

    protected abstract void onResponse(XResponseEntity response);

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    protected boolean isActive() {
        return active;
    }

    protected boolean isAvailable() {
        return !destroyed && context != null;
    }

    protected void reportError(int code) {
        active = false;
        try {
            if (!destroyed && baseListener != null) baseListener.onNoAd(code);
        } catch (Throwable e) {
            Logger.e("LoaderAd.reportError", e);
        }
    }

    public void destroy() {
        destroyed = true;
        active = false;
        baseListener = null;
        context = null;
    }

    protected void loadAd(String posId, AdSize size, int type, String videoInfo, String topic, String star, String vid) {
        if (!isAvailable()) return;
        XHttpParams params = new XHttpParams();
        params.add("cid", posId);
        params.add("type", String.valueOf(type));
        params.add("size", size == null ? "" : size.getWidth() + "*" + size.getHight());
        params.add("red_target", TextUtils.isEmpty(videoInfo) ? "" : videoInfo);
        params.add("topic_id", TextUtils.isEmpty(topic) ? "" : topic);
        params.add("star_id", TextUtils.isEmpty(star) ? "" : star);
        params.add("vid", TextUtils.isEmpty(vid) ? "" : vid);
        active = true;
        Loader.getInstance().loadAd(type == 3 ? Loader.AdType.VIDEO : Loader.AdType.NATIVE, params, new LoadAdHandler() {
            @Override
            public void onSuccess(SResp<XResponseEntity> resp) {
                if (destroyed) return;
                active = false;
                if (resp.entity == null || resp.entity.getIdeaList() == null || resp.entity.getIdeaList().isEmpty()) {
                    reportError(1000105);
                } else {
                    onResponse(resp.entity);
                }
            }

            @Override
            public void onFailed(EResp resp) {
                reportError(resp.errCode);
            }
        });
    }
}
