package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

/**
 * 交互回调
 */
public interface InteractiveListener {
    //Ad Render success,it means ad load success too.
    void onSuccess();

    /**
     * Called when loading fails, with an error code.
     */
    void onLoadFailed(int code);

    /**
     * Called when the user clicks the given ad.
     */
    void onAdClick(XResponseEntity.XIdeaEntity xIdeaEntity);

    void onAdShow(XResponseEntity.XIdeaEntity xIdeaEntity);

    //click close btn
    void onAdClose();
}
