// Stand-in for RePlugin's internal hooks (com.qihoo360.replugin, not served by any registry): the
// host's class loader is the one that loaded the app's classes.
package com.qihoo360.replugin;

public class RePluginInternal {

    public static ClassLoader getAppClassLoader() {
        return RePluginInternal.class.getClassLoader();
    }
}
