package com.yixia.videoeditor.commom.net.request;

/**
 * Gives a new {@link ApiService}, so each user cancels only its own calls.
 */
public class ApiServiceFactory {

    public static ApiService create() {
        return new ApiService();
    }
}
