package com.yixia.base.config;

import com.yixia.base.prefs.PrefUtils;

/**
 * The IP optimization setting kept in the preferences (the server's ipOpt switch).
 */
public class IpConfig {

    private boolean enabled;

    public void load() {
        enabled = PrefUtils.getBoolean("ipopt", true);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
