package com.yixia.videoeditor.commom.http;

import java.util.Map;

/**
 * 接口请求，见 {@link com.yixia.videoeditor.commom.api.ApiClient}
 */
public class ApiClient extends com.yixia.videoeditor.commom.api.ApiClient {

    public static String send(String url, Map<String, ?> params) {
        return post(url, params);
    }
}
