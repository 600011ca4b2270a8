/*
 * Subclass of NativeAd whose two constructors forward the ad data or cid, plus the size,
 * unchanged.
 */
package com.yixia.sdk.view;

import android.content.Context;

import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;

/**
 * 基于native广告包装
 */
public class IconAd extends NativeAd  {

    public IconAd(Context context, XResponseEntity adData, AdSize adSize) {
        super(context, adData, adSize);
    }

    public IconAd(Context context, String cid, AdSize adSize) {
        super(context,cid,adSize);
    }
}
