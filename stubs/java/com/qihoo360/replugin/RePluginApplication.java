// Stand-in for RePlugin's host Application (com.qihoo360.replugin, not served by any registry):
// builds the config and callbacks as the real host does, and runs no plugin framework.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePluginConfig c = createConfig();
        if (c == null) {
            c = new RePluginConfig();
        }
        RePluginCallbacks cb = createCallbacks();
        if (cb != null) {
            c.setCallbacks(cb);
        }
        RePlugin.config = c;
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return null;
    }
}
