package com.yixia.app;

/**
 * Settings the application hands its SDKs; set by the application before its setup runs.
 */
public class SdkConfig {

    /** True while no active user is signed in. */
    private boolean inactive;

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }
}
