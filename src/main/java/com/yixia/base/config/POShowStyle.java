/*
 * Config wrapper holding the optional POAdSdkShow switches that POGlobal.setSdkADisOpen reads.
 */
package com.yixia.base.config;

import com.yixia.bean.DontObs;

public class POShowStyle implements DontObs {

    // 第三方广告控制开关
    private POAdSdkShow adSdk;

    public POAdSdkShow getAdSdk() {
        return adSdk;
    }

    public void setAdSdk(POAdSdkShow adSdk) {
        this.adSdk = adSdk;
    }
}
