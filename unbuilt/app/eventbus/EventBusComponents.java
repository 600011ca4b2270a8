package app.eventbus;

import yk.g_2;

public abstract class EventBusComponents {

    /**
     * This field is null when no main looper exists or when loading fails, so check isAvailable()
     * before calling getInstance().
     */
    public static final EventBusComponents instance =
            AndroidComponentsLoader.isMainLooperAvailable() ? AndroidComponentsLoader.loadAndroidComponents() : null;

    public final g_2 threadSupport;
    public final yk.f_2 config;

    public EventBusComponents(yk.f_2 config, g_2 threadSupport) {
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
