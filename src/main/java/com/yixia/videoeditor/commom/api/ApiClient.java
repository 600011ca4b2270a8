package com.yixia.videoeditor.commom.api;

import android.content.Context;

import com.yixia.videoeditor.commom.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：拼接地址，GET/POST 表单请求，返回响应文本（失败时为 null）。
 * <p>
 * 系统属性 {@code api.server}（如 http://127.0.0.1:8765）设置时，所有请求都发往该地址，
 * 只保留原地址的路径与参数；未设置时按代码给出的地址请求。
 */
public class ApiClient {

    /** 指定接口服务器的系统属性 */
    public static final String API_SERVER_PROPERTY = "api.server";

    public static final String BASE_URL = "https://api.videoapp.example/m/";
    public static final String TEST_BASE_URL = "https://test.api.videoapp.example/m/";
    public static final String WEB_BASE_URL = "https://m.videoapp.example/";

    /** H5 页面的 key，见 {@link #getUrl(String)} */
    public static final String miaopaiCoinUrlKey = "coin";
    public static final String rewardUrlKey = "reward";

    private static final int TIMEOUT = 15000;

    private static boolean debugMode;
    private static boolean customHostEnabled;
    private static String customHost = "";

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isCustomHostEnabled() {
        return customHostEnabled;
    }

    public static void setCustomHostEnabled(boolean enabled) {
        customHostEnabled = enabled;
    }

    public static String getCustomHost() {
        return customHost;
    }

    public static void setCustomHost(String host) {
        customHost = host == null ? "" : host;
    }

    /** 接口根地址：测试模式用测试服，打开自定义 host 时用自定义的 host */
    public static String getBaseUrl() {
        if (customHostEnabled && customHost.length() > 0) {
            String host = customHost.startsWith("http") ? customHost : "http://" + customHost;
            return host.endsWith("/") ? host + "m/" : host + "/m/";
        }
        return debugMode ? TEST_BASE_URL : BASE_URL;
    }

    /** H5 页面地址 */
    public static String getUrl(String key) {
        return WEB_BASE_URL + key + ".html";
    }

    /**
     * 按 api.server 改写地址：设置时换成该服务器的协议、主机和端口，保留路径和参数。
     */
    public static String redirect(String url) {
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) return url;
        try {
            URI uri = URI.create(url.trim());
            String tail = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null) tail += "?" + uri.getRawQuery();
            String base = server.trim();
            if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
            return base + (tail.startsWith("/") || tail.isEmpty() ? tail : "/" + tail);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    public static String encodeParams(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String get(String url, Map<String, ?> params) {
        String query = encodeParams(params);
        if (query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
        return execute("GET", url, null);
    }

    public static String post(String url, Map<String, ?> params) {
        return execute("POST", url, encodeParams(params));
    }

    /** secure 为 true 时要求 https 地址（api.server 改写后按它的协议） */
    public static String post(String url, Map<String, ?> params, boolean secure) {
        if (secure && url.startsWith("http://")) url = "https://" + url.substring("http://".length());
        return post(url, params);
    }

    public static String request(String url, Map<String, ?> params) {
        return post(url, params);
    }

    /** usePost 为 false 时发 GET */
    public static String request(String url, Map<String, ?> params, boolean usePost) {
        return usePost ? post(url, params) : get(url, params);
    }

    /** 统计上报，不关心结果 */
    public static void postStat(String url, Map<String, ?> params) {
        post(url, params);
    }

    /** 广告展示/点击上报 */
    public static void reportAdAction(Context context, String tag) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag", tag);
        postStat(getBaseUrl() + "ad_stat.json", params);
    }

    /** 离线模式：不去取热搜词等可省的请求（没有设置打开它） */
    public static boolean offline;

    /** 第一个热搜词（hot_search.json）；取不到为空串 */
    public static String getHotWord() {
        try {
            String resp = get(getBaseUrl() + "hot_search.json", new HashMap<String, Object>());
            org.json.JSONArray array = resp == null || resp.length() == 0 ? null
                    : new org.json.JSONObject(resp).optJSONArray("result");
            return array != null && array.optJSONObject(0) != null ? array.optJSONObject(0).optString("title") : "";
        } catch (Exception e) {
            Logger2.error("ApiClient", e);
            return "";
        }
    }

    /** 发请求，返回响应体；网络错误或非 2xx 返回 null */
    protected static String execute(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger2.error("ApiClient", method + " " + url + " -> " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) buffer.write(bytes, 0, n);
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            Logger2.error("ApiClient", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
