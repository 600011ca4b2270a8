// Stand-in for the marsdaemon configurations (obfuscated name b, with its process configuration a
// and listener b_2; not served by any registry).
package com.marswin89.marsdaemon;

import android.content.Context;

public class b {

    public final a persistentConfig;
    public final a daemonAssistantConfig;
    public final b_2 listener;

    public b(a persistentConfig, a daemonAssistantConfig, b_2 listener) {
        this.persistentConfig = persistentConfig;
        this.daemonAssistantConfig = daemonAssistantConfig;
        this.listener = listener;
    }

    public static class a {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public a(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    public interface b_2 {
        void a(Context context);

        void a();

        void b(Context context);
    }
}
