/*
 * Native ad that has no views of its own and leaves display and clicks to the caller. Loading goes
 * through startRequestAd with a type the caller chooses. The caller loads images through
 * displayImageView and reports impressions, clicks, video start and completion through the report
 * helpers. adClick, onResume and showAd do nothing here.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.widget.ImageView;

import com.yixia.sdk.image.ImageLoadResult;
import com.yixia.sdk.image.ImageLoader;
import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.NativeListener;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

public class NativeAd extends AdBaseView {
    protected NativeListener nativeListener;

    public NativeAd(Context context, String placementId, AdSize adSize) {
        super(context, placementId);
        this.adSize = adSize;
    }

    public NativeAd(Context context, XResponseEntity adData, AdSize adSize) {
        super(context, adData);
        this.adSize = adSize;
    }

    @Override
    public void adClick() {

    }

    /**
     * Loads the url through the shared ImageLoader and, on success, sets a drawable built from the
     * downloaded file's path; a failure leaves the ImageView unchanged.
     */
    public void displayImageView(String url, final ImageView imageView) {
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadFailed(
                    ImageLoadResult.ImageLoadError error) {
            }

            @Override
            public void onLoadSuccess(
                    ImageLoadResult.ImageInfo imageInfo) {
                imageView.setImageDrawable(getDrawable(imageInfo.path));
            }
        });
    }

    @Override
    protected Loader.AdType getAdType() {
        return Loader.AdType.NATIVE;
    }

    @Override
    public BaseListener getListener() {
        return nativeListener;
    }

    @Override
    public void onDestroy() {
        // Only drops the listener; no views or registrations are released here.
        if (nativeListener != null) {
            nativeListener = null;
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Each report helper hands off to the given creative's own report method with a null argument,
     * so ideaEntity must not be null.
     */
    public void reportClickData(XResponseEntity.XIdeaEntity ideaEntity) {
        ideaEntity.reportClick(null);
    }

    public void reportImpData(XResponseEntity.XIdeaEntity ideaEntity) {
        ideaEntity.reportExposure(null);
    }

    public void reportVideoComplete(XResponseEntity.XIdeaEntity ideaEntity) {
        ideaEntity.reportVideoComplete(null);
    }

    public void reportVideoStart(XResponseEntity.XIdeaEntity ideaEntity) {
        ideaEntity.reportVideoStart(null);
    }

    /**
     * type is passed on unchanged; SplashAd requests with 1 for images, and the video views
     * request with 3.
     */
    public void requestNativeAd(int type) {
        startRequestAd(type);
    }
    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    protected void showAd() {

    }
}
