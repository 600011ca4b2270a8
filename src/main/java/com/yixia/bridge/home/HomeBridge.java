package com.yixia.bridge.home;

/**
 * What the home screen offers the other modules.
 */
public interface HomeBridge {
    void onHomeAction();
}
