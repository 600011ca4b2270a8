package com.yixia.plugin.install;

/**
 * Whether plugin installs are allowed right now; the install service turns it on before it asks
 * for an install.
 */
public class PluginInstallSwitch {

    private static volatile boolean installEnabled;

    public static void setInstallEnabled(boolean enabled) {
        installEnabled = enabled;
    }
}
