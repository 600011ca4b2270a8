/*
 * Serves static web assets to a WebView through an OkHttp client with a disk cache, and can warm
 * that cache in the background. initCache must run first to create the shared cache and client.
 * Until then interceptRequest returns null, so the WebView loads normally. A request is
 * intercepted only if it starts with http and has an extension in CACHEABLE_EXTENSIONS. preload
 * queues a PreloadTask on a single-thread executor that fetches each URL not yet stored; all this
 * state is static and shared by every instance and the preload thread.
 */
package com.growingio.android.sdk.gtouch.widget.webview;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import log.Logger;
import network.NetworkInterceptor;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import webview.BaseWebViewClient;

public class CacheWebViewClient extends BaseWebViewClient {
    /**
     * 100 MiB, that is 100 * 1024 * 1024 bytes.
     */
    public static final long MAX_CACHE_SIZE = 104857600;
    public static final String TAG = "CacheWebViewClient";
    public static Cache cache;
    public static OkHttpClient client;
    /**
     * One thread runs the preload tasks one after another, in the order preload queued them.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final HashSet<String> CACHEABLE_EXTENSIONS = new HashSet<String>() {
        {
            add("html");
            add("htm");
            add("js");
            add("ico");
            add("css");
            add("png");
            add("jpg");
            add("jpeg");
            add("gif");
            add("bmp");
            add("ttf");
            add("woff");
            add("woff2");
            add("otf");
            add("eot");
            add("svg");
            add("xml");
            add("swf");
            add("txt");
            add("text");
            add("conf");
            add("webp");
        }
    };

    // Downloads the given URLs that are not cached yet, so later WebView requests can be served from the cache
    public static final class PreloadTask implements Runnable {
        public final Set<String> urls;

        private PreloadTask(Set<String> urls) {
            this.urls = urls;
        }

        public final Response fetch(String url) throws IOException {
            Request.Builder builder = new Request.Builder().url(url);
            return CacheWebViewClient.getClient().newCall(builder.build()).execute();
        }

        @Override
        public void run() {
            // If the cache cannot be read, or initCache has not run, the throwable is logged and
            // this list stays empty or partial, so the remaining URLs are fetched anyway.
            List<String> arrayList = new ArrayList<>();
            try {
                Iterator<String> iterator = CacheWebViewClient.getCache().urls();
                while (iterator.hasNext()) {
                    arrayList.add(iterator.next());
                }
            } catch (Throwable th) {
                Logger.exception("CacheWebViewClient", th);
            }
            for (String url : this.urls) {
                try {
                    if (arrayList.contains(url)) {
                        Logger.debug("CacheWebViewClient", "This url is cached: " + url);
                    } else {
                        Logger.debug("CacheWebViewClient", "Load cache url: " + url);
                        Response fetch = fetch(url);
                        if (!fetch.isSuccessful() || fetch.body() == null) {
                            Logger.error("CacheWebViewClient", "Load cache failed, code = " + fetch.code());
                            fetch.close();
                        } else {
                            // Reading the whole body lets OkHttp write the response into the
                            // cache; the string itself is discarded.
                            fetch.body().string();
                            fetch.close();
                            Logger.debug("CacheWebViewClient", "Load cache successfully");
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Logger.exception("CacheWebViewClient", e);
                }
            }
        }
    }

    public static boolean isCacheable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the prefix is checked, so both http and https pass.
        if (!url.startsWith("http")) {
            return false;
        }
        return CACHEABLE_EXTENSIONS.contains(getExtension(url));
    }

    public static String getExtension(String url) {
        String lowerCase = url.toLowerCase();
        if (!TextUtils.isEmpty(lowerCase)) {
            for (String extension : CACHEABLE_EXTENSIONS) {
                if (lowerCase.endsWith("." + extension)) {
                    return extension;
                }
            }
            int hashIndex = lowerCase.lastIndexOf('#');
            if (hashIndex > 0) {
                lowerCase = lowerCase.substring(0, hashIndex);
            }
            int queryIndex = lowerCase.lastIndexOf('?');
            if (queryIndex > 0) {
                lowerCase = lowerCase.substring(0, queryIndex);
            }
            int slashIndex = lowerCase.lastIndexOf('/');
            if (slashIndex >= 0) {
                lowerCase = lowerCase.substring(slashIndex + 1);
            }
            if (!lowerCase.isEmpty()) {
                int dotIndex = lowerCase.lastIndexOf('.');
                if (dotIndex >= 0) {
                    return lowerCase.substring(dotIndex + 1);
                }
            }
        }
        return "";
    }

    public static void preload(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            // Runs on the shared executor, so the caller returns at once and the network work
            // stays off its thread.
            executor.execute(new PreloadTask(set));
        }
    }

    public static void initCache(File file) {
        // Replaces any earlier cache and client. Connect and read each time out after 5 seconds,
        // and NetworkInterceptor sees only requests that actually reach the network, not cache
        // hits.
        cache = new Cache(file, MAX_CACHE_SIZE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        client = builder.connectTimeout(5L, timeUnit).readTimeout(5L, timeUnit).cache(cache).addNetworkInterceptor(new NetworkInterceptor()).build();
    }

    @TargetApi(21)
    public final WebResourceResponse interceptWithRequest(WebResourceRequest webResourceRequest) {
        return interceptRequest(webResourceRequest.getUrl().toString(), webResourceRequest.getRequestHeaders());
    }

    public final WebResourceResponse interceptRequest(String url, Map<String, String> map) {
        // Returning null lets the WebView fetch the resource itself; that happens for
        // non-cacheable URLs, before initCache, on an unsuccessful response and on an I/O error.
        if (!isCacheable(url) || client == null) {
            return null;
        }
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (String headerName : map.keySet()) {
                builder.addHeader(headerName, map.get(headerName));
            }
            Response execute = client.newCall(builder.build()).execute();
            if (!execute.isSuccessful() || execute.body() == null) {
                execute.close();
                return null;
            }
            // The response is not closed here; its body stream goes unread to the WebView, which
            // reads it. The MIME type comes from the URL's extension and the encoding is left
            // empty.
            return new WebResourceResponse(getMimeType(url), "", execute.body().byteStream());
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return null;
        }
    }

    public static Cache getCache() {
        return cache;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static String getMimeType(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(url));
    }

    @Override
    public WebResourceResponse onInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return interceptWithRequest(webResourceRequest);
    }

    @Override
    public WebResourceResponse onInterceptUrl(WebView webView, String url) {
        // This callback gets no request headers, so an empty map is passed.
        return interceptRequest(url, new HashMap<>());
    }
}
