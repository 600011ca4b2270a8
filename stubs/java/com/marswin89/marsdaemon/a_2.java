// Stand-in for the marsdaemon client (obfuscated name a_2; not served by any registry): it keeps
// the configuration and starts no daemon process.
package com.marswin89.marsdaemon;

import android.content.Context;

public class a_2 {

    private final b configurations;

    public a_2(b configurations) {
        this.configurations = configurations;
    }

    public void a(Context base) {
    }
}
