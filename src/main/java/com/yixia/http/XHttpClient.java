package com.yixia.http;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a worker thread over HttpURLConnection; urls go through ApiClient.redirect, so
 * the api.server setting reaches them.
 */
public class XHttpClient {

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final java.util.Map<String, String> headers = new java.util.concurrent.ConcurrentHashMap<>();

    /** A header sent with every later request; a null value removes it. */
    public void putHeader(String name, String value) {
        if (value == null) headers.remove(name);
        else headers.put(name, value);
    }

    /** As get(url, callback), tried again up to retry times while the connection fails. */
    public void get(String url, final int retry, final XHttpCallback callback) throws XHttpException {
        get(url, null, new XHttpCallback() {
            private int left = retry;

            @Override
            public void onStart(XHttpRequest request) {
                if (callback != null) callback.onStart(request);
            }

            @Override
            public void onSuccess(XHttpRequest request, XHttpResponse response) {
                if (callback != null) callback.onSuccess(request, response);
            }

            @Override
            public void onFailed(XHttpRequest request, XHttpResponse response) {
                if (callback != null) callback.onFailed(request, response);
            }

            @Override
            public void onError(XHttpRequest request, String errorInfo) {
                if (left-- > 0) {
                    if (callback != null) callback.onRetry(request, errorInfo);
                    execute(request, this);
                } else if (callback != null) {
                    callback.onError(request, errorInfo);
                }
            }
        });
    }

    public void get(String url, XHttpParams params, XHttpCallback callback) throws XHttpException {
        submit(new XHttpRequest("GET", url, params), callback);
    }

    public void get(String url, XHttpCallback callback) throws XHttpException {
        get(url, null, callback);
    }

    /**
     * Saves the body of url into dir/name (appended to what is there when append is set); the
     * callback's success carries no content.
     */
    public void download(final String url, final String dir, final String name, final boolean append,
                         final XHttpCallback callback) throws XHttpException {
        if (url == null || url.length() == 0) {
            throw new XHttpException("empty url");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XHttpRequest request = new XHttpRequest("GET", url, null);
                callback.onStart(request);
                long start = System.currentTimeMillis();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
                    int code = conn.getResponseCode();
                    XHttpResponse response;
                    if (code != 200) {
                        response = new XHttpResponse(code, conn.getResponseMessage(), "", System.currentTimeMillis() - start);
                        callback.onFailed(request, response);
                        return;
                    }
                    new java.io.File(dir).mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name), append);
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = in.read(b)) > 0) out.write(b, 0, n);
                    out.close();
                    in.close();
                    callback.onSuccess(request, new XHttpResponse(code, conn.getResponseMessage(), "", System.currentTimeMillis() - start));
                } catch (Exception e) {
                    callback.onError(request, String.valueOf(e));
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }

    public void post(String url, XHttpParams params, XHttpCallback callback) throws XHttpException {
        submit(new XHttpRequest("POST", url, params), callback);
    }

    private void submit(final XHttpRequest request, final XHttpCallback callback) throws XHttpException {
        if (request.getUrl() == null || request.getUrl().length() == 0) {
            throw new XHttpException("empty url");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        });
    }

    void execute(XHttpRequest request, XHttpCallback callback) {
        if (callback != null) callback.onStart(request);
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            String query = request.getParams() == null ? "" : request.getParams().encode();
            String url = ApiClient.redirect(request.getUrl());
            boolean post = "POST".equals(request.getMethod());
            if (!post && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = read(in);
            XHttpResponse response = new XHttpResponse(code, conn.getResponseMessage(), body,
                    System.currentTimeMillis() - start);
            if (callback == null) return;
            if (code >= 200 && code < 300) {
                callback.onSuccess(request, response);
            } else {
                callback.onFailed(request, response);
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(request, String.valueOf(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
