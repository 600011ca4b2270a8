/*
 * Server switch values kept as strings, plus a boolean IP optimiser flag; POGlobal parses isIm and
 * dspAd with Boolean.parseBoolean and stores ipOpt in the ipopt preference.
 */
package com.yixia.base.config;

import com.yixia.bean.DontObs;

public class POShowSwitch implements DontObs {
    private String isIm;
    private String showMoney;
    private String collectApp;
    private String appInview;
    /**
     * Counts as on only for the text true, ignoring case; null or any other text turns DSP ads off
     * in POGlobal.
     */
    private String dspAd;
    /**
     * Primitive, so false unless set; POGlobal stores true for ipopt only when no POShowSwitch
     * exists at all.
     */
    private boolean ipOpt;

    public String getDspAd() {
        return dspAd;
    }

    public void setDspAd(String dspAd) {
        this.dspAd = dspAd;
    }

    public String getIsIm() {
        return isIm;
    }

    public void setIsIm(String isIm) {
        this.isIm = isIm;
    }

    public String getCollectApp() {
        return collectApp;
    }

    public void setCollectApp(String collectApp) {
        this.collectApp = collectApp;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    public String getAppInview() {
        return appInview;
    }

    public void setAppInview(String appInview) {
        this.appInview = appInview;
    }


    public boolean getIpOpt() {
        return ipOpt;
    }

    public void setIpOpt(boolean ipOpt) {
        this.ipOpt = ipOpt;
    }
}
