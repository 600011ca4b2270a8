/*
 * Single-ad callbacks: load, exposure, click with the clicked idea, and close.
 */
package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

public interface YXAdListener extends YXAdBaseListener {

    void onAdLoaded();

    void onAdExposure();

    void onAdClicked(XResponseEntity.XIdeaEntity xIdeaEntity);

    void onAdClosed();

}
