/*
 * Abstract entry point of the ad SDK, backed by one LoaderImpl instance built in the static
 * initializer and returned by getInstance. The methods cover setup (context and app id, debug
 * mode, channel) and ad requests, either as a batch of AdsModel, by AdType with HTTP params, or by
 * cid, size and targeting strings.
 */
package com.yixia.sdk.loader;

import android.content.Context;

import com.yixia.sdk.model.AdSize;
import com.yixia.http.XHttpParams;
import com.yixia.sdk.model.AdsModel;

import java.util.List;

public abstract class Loader {
    private static final Loader instance;

    /** log需要 **/
    protected final String logTag = "Loader";

    static {
        synchronized (Loader.class){
            instance = new LoaderImpl();
        }
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    Loader() {
    }

    public static Loader getInstance() {
        return instance;
    }

    public abstract void init(Context context, String appId);
    public abstract void debugMode();
    public abstract void setChannel(String channel);
    public abstract void loadAds(List<AdsModel> ads, LoadAdsHandler handler);
    public abstract void loadAd(AdType type, XHttpParams params, LoadAdHandler handler);
    public abstract void loadAd(LoadCallback callback, String cid, AdSize size, int type, String redTarget, String topic, String star);

    public enum AdType{
        BANNER,
        SPLASH,
        NATIVE,
        VIDEO,
        LIVE,
    }

}
