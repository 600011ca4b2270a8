package com.yixia.videoeditor.ui.yizhibo;

import com.yixia.plugin.live.FakeYZBLoader;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.VideoApplication;

import tv.garvoza.base.bean.LiveBean;

/**
 * The live plugin's side of the account and its rooms: a live opens in the plugin's player; with
 * none, a user who signed out is signed out of the plugin too. Nothing happens while the plugin
 * is not installed.
 */
public class LiveRoomLoader {

    public void load(LiveBean live) {
        if (!FakeYZBLoader.isYzbInstalled()) {
            return;
        }
        if (live != null) {
            FakeYZBLoader.jmpToYZBVideoPlay(ProxyApplication.getContext(), VideoApplication.isLoggedIn(), live);
        } else if (!VideoApplication.isLoggedIn()) {
            FakeYZBLoader.logout(ProxyApplication.getContext());
        }
    }
}
