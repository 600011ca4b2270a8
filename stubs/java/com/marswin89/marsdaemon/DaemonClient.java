// Stand-in for MarsDaemon's DaemonClient (not served by any registry): it keeps the configurations
// and starts no daemon process.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {

    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
    }
}
