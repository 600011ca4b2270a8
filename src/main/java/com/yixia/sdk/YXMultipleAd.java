/*
 * Loads several ad slots in one batch through the shared AdLoader and delivers the combined
 * AdsTuple to a YXMultipleAdListener. The models come from either a list or varargs in the
 * constructor. load checks them and passes them to AdLoader with a LoaderCallback. That callback
 * holds this ad only weakly, so a discarded ad can be garbage-collected while a load is pending.
 * Results arrive through dispatchSuccess, single errors through reportError, and batches of error
 * strings are only logged.
 */
package com.yixia.sdk;

import android.content.Context;

import com.yixia.sdk.listener.YXMultipleAdListener;
import com.yixia.sdk.loader.AdLoader;
import com.yixia.sdk.loader.LoadCallback;
import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.AdsTuple;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;
import com.yixia.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;

public class YXMultipleAd extends LoaderAd {

    /**
     * Null when the ad is built from a null or empty list; load then reports an error.
     */
    private AdsModel[] models;
    private YXMultipleAdListener listener;

    public YXMultipleAd(Context context, String apiKey, YXMultipleAdListener listener, List<AdsModel> data) {
        super(context, apiKey, listener);
        this.listener = listener;
        if (!Util.isEmpty(data)) {
            this.models = data.toArray(new AdsModel[data.size()]);
        }
    }

    public YXMultipleAd(Context context, String apiKey, YXMultipleAdListener listener, AdsModel... models) {
        super(context, apiKey, listener);
        this.listener = listener;
        this.models = models;
    }

    private void loadAds(AdsModel... models) {
        // Does nothing unless isAvailable() holds; an exception from the loader becomes error
        // 1000100.
        if (isAvailable()) {
            try {
                AdLoader.getInstance().load(new LoaderCallback(this), models);
            } catch (Exception e) {
                Logger.e("YXMultipleAd.requestAds", e);
                reportError(1000100);
            }
        }
    }

    @Deprecated
    @Override
    protected void onResponse(XResponseEntity response) {

    }

    protected final void dispatchSuccess(AdsTuple result) {
        // Exceptions from the listener are caught and logged so they do not escape into the loader
        // callback.
        try {
            if (listener != null && !isActive())
                listener.onLoaded(result);
        } catch (Throwable e) {
            Logger.e("YXMultipleAd.onSuccess", e);
        }
    }

    /**
     * The collected error strings are only logged, joined by commas, and are not passed to the
     * listener.
     */
    protected final void reportErrors(List<String> list) {
        try {
            Logger.d("YXMultipleAd.onError" + Util.array2ArrayString(',', list));
        } catch (Throwable e) {
            Logger.e("YXMultipleAd.onError", e);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void load() {
        // Null or empty models report 1000200 without contacting the loader.
        if (Util.isEmpty(models)) {
            reportError(1000200);
        } else {
            loadAds(models);
        }
    }

    private static class LoaderCallback extends LoadCallback {

        /**
         * Weak, so a pending callback does not keep the ad alive; every callback checks for null
         * in case the ad has been collected.
         */
        private WeakReference<YXMultipleAd> adRef;

        private LoaderCallback(YXMultipleAd ad) {
            adRef = new WeakReference<>(ad);
        }

        private YXMultipleAd getAd() {
            return adRef == null ? null : adRef.get();
        }

        @Override
        public void onError(String url, int error) {
            YXMultipleAd ad = getAd();
            if (ad!=null)
                ad.reportError(error);
        }

        @Override
        public void onSuccess(String url, AdsTuple result) {
            // A null or empty tuple is turned into error 1000105 through onError.
            if (result != null && !result.isEmpty()) {
                YXMultipleAd ad = getAd();
                if (ad!=null)
                    ad.dispatchSuccess(result);
            } else {
                onError(url, 1000105);
            }
        }

        @Override
        public void onErrors(List<String> errors) {
            if (!Util.isEmpty(errors)) {
                YXMultipleAd ad = getAd();
                if (ad!=null)
                    ad.reportErrors(errors);
            }
        }
    }

}
