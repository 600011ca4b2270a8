/*
 * Extends single-ad callbacks with a matching exposure, click and close set for transitions.
 */
package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

public interface YXInteractiveAdListener extends YXAdListener {

    void onTransitionExposure();

    void onTransitionClicked(XResponseEntity.XIdeaEntity xIdeaEntity);

    void onTransitionClosed();
}
