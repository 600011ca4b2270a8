package com.yixia.videoeditor.commom.api;

import android.content.Context;

import com.yixia.videoeditor.commom.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求: GET/POST of the app's API, form-encoded, answering the body as a string (null when the
 * request fails). The system property api.server (e.g. http://127.0.0.1:8765) sends every request
 * to that server, whatever host the url names.
 */
public class ApiClient {

    private static final String BASE_URL = "http://api.videoapp.example/m/";

    private static final int TIMEOUT = 15000;

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The url with its scheme and host replaced by the api.server setting, when it is set. */
    public static String resolve(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    public static String get(String url, Map<String, Object> params) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return execute("GET", url, null);
    }

    public static String post(String url, Map<String, Object> params) {
        return execute("POST", url, encode(params));
    }

    /** 统计上报: posts the stat and ignores the answer. */
    public static void postStat(String url, Map<String, Object> params) {
        post(url, params);
    }

    /** 广告事件上报: the splash ad's action (click, play, expandedCallBack) as an ad stat. */
    public static void reportAdAction(Context context, String action) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", action);
        postStat(getBaseUrl() + "init_ad_stat.json", params);
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                Logger2.error(e);
            }
        }
        return sb.toString();
    }

    private static String execute(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.debug("ApiClient", method + " " + url + " -> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            Logger2.error(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
