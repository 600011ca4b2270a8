/*
 * IntentService that reads an int action code and a package name from each intent on its worker
 * thread. Only action 151553 is acted on: it turns the plugin install switch on and broadcasts
 * ACTION_INSTALL carrying the package name. Any other code, or a null intent, does nothing.
 */
package com.yixia.manager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.yixia.plugin.install.PluginInstallSwitch;

/**
 * 插件安装service
 */

public class PluginInstallService extends IntentService {
    public PluginInstallService(String name) {
        super(name);
    }

    /**
     * No-argument constructor, which the system needs to create the service; the name labels the
     * worker thread.
     */
    public PluginInstallService() {
        super("Plugin-Installer");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // Defaults to 0 when the extra is missing, which falls through to the default branch.
            int action = intent.getIntExtra("PARAMS_ACTION", 0);
            String pkgName = intent.getStringExtra("PARAMS_PACKAGENAME");
            switch (action) {
                case 151553:
                    Log.e("PluginLoader", action + " 安装服务初始化..." + pkgName);
                    // The switch is set before broadcasting, so it is already on when any receiver
                    // handles ACTION_INSTALL.
                    PluginInstallSwitch.setInstallEnabled(true);
                    Intent intentInstall = new Intent();
                    intentInstall.putExtra("pkgName", pkgName);
                    // No package or component is set, so any receiver registered for this action
                    // string gets the broadcast.
                    intentInstall.setAction("ACTION_INSTALL");
                    sendBroadcast(intentInstall);
                    break;
                default:
                    break;
            }
        }
    }
}
