/*
 * Two ad SDK switches, one for showing all ad requests and one for ads on the opening screen, both
 * true by default; POGlobal copies them into SdkAdSwitch.
 */
package com.yixia.base.config;

import com.yixia.bean.DontObs;

public class POAdSdkShow implements DontObs {

    // 是否显示所有广告的请求
    private boolean showAll = true;

    // 是否开屏页显示广告
    private boolean openScreen = true;

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isOpenScreen() {
        return openScreen;
    }

    public void setOpenScreen(boolean openScreen) {
        this.openScreen = openScreen;
    }

}
