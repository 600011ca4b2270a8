package com.yixia.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service registry: a module registers its implementation of an interface at start
 * (the recorder's LiveService, ...) and other modules look it up by the interface.
 */
public class RService {

    private static final RService instance = new RService();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static RService get() {
        return instance;
    }

    public synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    /** The registered service, or the given fallback when none is. */
    public synchronized <T> T getService(Class<T> type, T fallback) {
        T service = getService(type);
        return service != null ? service : fallback;
    }
}
