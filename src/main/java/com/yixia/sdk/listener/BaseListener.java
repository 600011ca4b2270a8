/*
 * Load outcome callbacks shared by every ad listener: parsed ideas or failure.
 */
package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

public interface BaseListener {
    void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> ideas);

    void onLoadFailed(Throwable throwable);
}
