package com.yixia.videoeditor.commom.manager;

import com.yixia.videoeditor.commom.log.Logger2;

/**
 * 插件安装结果的回调，默认只记日志
 */
public class PluginListener {

    public void onInstallFinished(String plugin, int version, boolean success) {
        Logger2.info("PluginListener", plugin + " " + version + (success ? " installed" : " failed"));
    }

    public void onInstallStarted(String plugin, int version) {
        Logger2.info("PluginListener", plugin + " " + version + " installing");
    }
}
