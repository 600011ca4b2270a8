package com.yixia.ad;

/**
 * Whether the ad SDK may show ads, as the global config sets it: at all, and on the opening
 * screen. The splash ad shows only when both are on.
 */
public class SdkAdSwitch {

    private static final SdkAdSwitch instance = new SdkAdSwitch();

    private volatile boolean openScreen = true;
    private volatile boolean showAll = true;

    public static SdkAdSwitch getInstance() {
        return instance;
    }

    public void setOpenScreen(boolean openScreen) {
        this.openScreen = openScreen;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isEnabled() {
        return showAll && openScreen;
    }
}
