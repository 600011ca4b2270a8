// Stand-in for RePlugin's plugin description (com.qihoo360.replugin.model, not served by any registry).
package com.qihoo360.replugin.model;

public class PluginInfo {

    public String getName() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public int getVersion() {
        return -1;
    }
}
