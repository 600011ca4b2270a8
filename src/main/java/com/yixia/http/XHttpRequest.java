package com.yixia.http;

public class XHttpRequest {

    private final String method;
    private final String url;
    private final XHttpParams params;

    public XHttpRequest(String method, String url, XHttpParams params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public XHttpParams getParams() {
        return params;
    }
}
