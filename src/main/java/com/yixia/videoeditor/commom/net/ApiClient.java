package com.yixia.videoeditor.commom.net;

/**
 * 接口请求，见 {@link com.yixia.videoeditor.commom.api.ApiClient}；另有 H5 页面地址
 */
public class ApiClient extends com.yixia.videoeditor.commom.api.ApiClient {

    /** 分享页 */
    public static final String shareUrl = WEB_BASE_URL + "share.html";
    /** 激励活动页的路径 */
    public static final String defaultUrl = "incentive.html";

    /** 相对 H5 根地址的路径拼成完整地址，已是完整地址的原样返回 */
    public static String buildUrl(String path) {
        if (path == null) return WEB_BASE_URL;
        return path.startsWith("http://") || path.startsWith("https://") ? path : WEB_BASE_URL + path;
    }
}
