package com.yixia.videoeditor.recorder.service;

import android.content.Context;

import com.yixia.mprecord.base.LiveService;
import com.yixia.plugin.live.FakeYZBLoader;

/**
 * The app's answer to the record module: a live broadcast is the yizhibo plugin's, so it opens only
 * when that plugin is installed.
 */
public class RecordServiceImpl implements LiveService {

    @Override
    public void openLive(Context context) {
        if (!FakeYZBLoader.isYzbInstalled()) {
            return;
        }
        try {
            FakeYZBLoader.loadYizhiBo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
    }
}
