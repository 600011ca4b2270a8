// Stand-in for RePlugin's host configuration (com.qihoo360.replugin, not served by any registry).
package com.qihoo360.replugin;

public class RePluginConfig {

    private boolean useHostClassIfNotFound;
    private boolean printDetailLog;
    private RePluginCallbacks callbacks;

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public boolean isUseHostClassIfNotFound() {
        return useHostClassIfNotFound;
    }

    public boolean isPrintDetailLog() {
        return printDetailLog;
    }

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public RePluginCallbacks getCallbacks() {
        return callbacks;
    }
}
