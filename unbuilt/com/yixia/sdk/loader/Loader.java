package com.yixia.sdk.loader;

import android.content.Context;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.AdsModel;

import java.util.List;

public abstract class Loader {
    /**
     * The single instance is a LoaderImpl created when the class loads; the package-private
     * constructor keeps other packages from subclassing.
     */
    private static final Loader instance;

    /** log需要 **/
    protected final String logTag = "Loader";

    static {
        synchronized (Loader.class){
            instance = new LoaderImpl();
        }
    }

    Loader() {
    }

    public static Loader getInstance() {
        return instance;
    }

    public abstract void init(Context context, String appId, String debug);
    public abstract void debugMode();
    public abstract void setChannel(String channel);
    public abstract void loadAds(AdsResponseHandler handler, AdsModel... adsModels);
    public abstract void loadAds(AdsResponseHandler handler, List<AdsModel> ads);
    public abstract void loadAd(AdsResponseHandler handler, String cid, AdSize size, int colorIcon, String title, String subtitle, String refreshInterval);

    /**
     * Ad kinds; AdBaseVideo uses this type to choose the listener and the player behaviour.
     */
    public enum AdType{
        BANNER,
        SPLASH,
        NATIVE,
        VIDEO,
        LIVE,
    }

}
