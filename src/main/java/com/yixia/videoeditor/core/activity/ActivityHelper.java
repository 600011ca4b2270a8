package com.yixia.videoeditor.core.activity;

import com.yixia.mprecord.base.ActivityRegistry;

/**
 * The record flow's open screens: {@link #clear()} closes those still open (the ones
 * {@link ActivityRegistry} keeps) when the recorder is left.
 */
public class ActivityHelper {

    private static final ActivityHelper instance = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return instance;
    }

    public void clear() {
        ActivityRegistry.finishAll();
    }
}
