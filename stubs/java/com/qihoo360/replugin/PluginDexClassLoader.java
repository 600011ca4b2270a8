// Stand-in for RePlugin's plugin class loader (com.qihoo360.replugin, not served by any registry):
// a plain DexClassLoader over the plugin's dex.
package com.qihoo360.replugin;

import dalvik.system.DexClassLoader;

public class PluginDexClassLoader extends DexClassLoader {

    public PluginDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
