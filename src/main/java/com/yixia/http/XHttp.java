package com.yixia.http;

public class XHttp {

    private static final XHttpClient client = new XHttpClient();

    public static XHttpClient getClient() {
        return client;
    }
}
