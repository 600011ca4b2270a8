package com.yixia.videoeditor.commom.net.service;

/**
 * Hands out the API classes of the app's modules: each is a plain class whose methods make the
 * requests, so one instance of it is made and reused.
 */
public class ApiServiceFactory {

    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    private final java.util.Map<Class<?>, Object> services = new java.util.HashMap<Class<?>, Object>();

    public static ApiServiceFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no API class " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
