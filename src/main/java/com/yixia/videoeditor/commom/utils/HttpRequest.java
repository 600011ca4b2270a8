package com.yixia.videoeditor.commom.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET whose body is written to a file, reporting the percent received; with the api.server
 * setting the url's host is that server.
 */
public class HttpRequest {

    /** Progress of a receive, in percent; a true isInterrupted stops it. */
    public interface ProgressListener {
        void onStart(int percent);

        void onProgress(int percent);

        boolean isInterrupted();
    }

    private final HttpURLConnection connection;

    private HttpRequest(String url) throws IOException {
        connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
        connection.setRequestMethod("GET");
    }

    public static HttpRequest get(String url) throws IOException {
        return new HttpRequest(url);
    }

    static String redirect(String url) {
        String server = System.getProperty("api.server");
        if (StringUtils.isEmpty(server)) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    public boolean ok() throws IOException {
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    public HttpRequest receive(File file, ProgressListener listener) throws IOException {
        if (!ok()) {
            return this;
        }
        long total = Math.max(connection.getContentLength(), 0);
        long done = 0;
        int last = -1;
        listener.onStart(0);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (listener.isInterrupted()) {
                    return this;
                }
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != last) {
                    last = percent;
                    listener.onProgress(percent);
                }
            }
        }
        if (total <= 0) {
            listener.onProgress(100);
        }
        return this;
    }
}
