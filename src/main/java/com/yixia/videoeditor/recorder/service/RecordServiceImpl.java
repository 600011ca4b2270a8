package com.yixia.videoeditor.recorder.service;

import android.content.Context;

import com.yixia.mprecord.base.LiveService;
import com.yixia.mprecord.po.MpRecord;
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

    /** A broadcast starts in the plugin, which takes no record from here. */
    @Override
    public void setPublishData(MpRecord record) {
    }

    @Override
    public void release() {
    }
}
