package com.yixia.base.net.call;

/**
 * Gives API clients.
 */
public class ApiClientFactory {

    public static ApiCallback getClient() {
        return new ApiCallback();
    }
}
