/*
 * Native-ad listener that receives the loaded ideas as a list.
 */
package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

public interface YXNativeAdListener extends YXAdBaseListener {

    void onLoaded(List<XResponseEntity.XIdeaEntity> adList);

}
