package com.yixia.base.net.client;

/**
 * Gives API clients.
 */
public class ApiClientFactory {

    public static ApiCallback getInstance() {
        return new ApiCallback();
    }
}
