/*
 * Holds one process-wide logger and main-thread support, chosen when the class initializes: the
 * Android set is loaded only when a main looper exists, and even then loading may yield null,
 * which isAvailable reports as false.
 */
package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class EventBusComponents {

    public static final EventBusComponents instance =
            AndroidComponentsLoader.isMainLooperAvailable() ? AndroidComponentsLoader.loadAndroidComponents() : null;

    public final MainThreadSupport threadSupport;
    public final Logger config;

    public EventBusComponents(Logger config, MainThreadSupport threadSupport) {
        this.config = config;
        this.threadSupport = threadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static EventBusComponents getInstance() {
        return instance;
    }
}
