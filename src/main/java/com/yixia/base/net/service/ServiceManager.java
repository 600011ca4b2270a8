package com.yixia.base.net.service;

import com.yixia.base.net.call.ApiClientFactory;

/**
 * Makes the request services of the API: each method of a service interface becomes an ApiCall.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <S> S create(Class<S> service) {
        return ApiClientFactory.getClient().create(service);
    }
}
