package com.yixia.videoeditor.commom.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of a url into a file, which can go on from a byte position (a Range request) where an
 * earlier download stopped; with the api.server setting the url's host is that server.
 */
public class HttpDownloader {

    private final String url;
    private int connectTimeout;
    private int readTimeout;
    private int startPosition;
    private boolean success;

    private HttpDownloader(String url) {
        this.url = url;
    }

    public static HttpDownloader get(String url) {
        return new HttpDownloader(url);
    }

    public HttpDownloader connectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public HttpDownloader readTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    /** Byte the next download asks the server to start from. */
    public void setStartPosition(int start) {
        startPosition = start;
    }

    /** Length the server gives for the url, -1 when it gives none or answers with an error. */
    public int contentLength() throws IOException {
        HttpURLConnection connection = open();
        try {
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLength() : -1;
        } finally {
            connection.disconnect();
        }
    }

    /** Writes the whole body into file. */
    public HttpDownloader download(File file, HttpRequest.ProgressListener listener) throws IOException {
        startPosition = 0;
        return receive(file, listener);
    }

    /** Appends the body from byte start on to file (the whole body again if the server ignores the range). */
    public HttpDownloader resumeDownload(File file, HttpRequest.ProgressListener listener, int start) throws IOException {
        startPosition = start;
        return receive(file, listener);
    }

    /** Whether the last download got the whole rest of the body. */
    public boolean isSuccess() {
        return success;
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpRequest.redirect(url)).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    private HttpDownloader receive(File file, HttpRequest.ProgressListener listener) throws IOException {
        success = false;
        HttpURLConnection connection = open();
        try {
            if (startPosition > 0) {
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return this;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (listener != null && listener.isInterrupted()) {
                        return this;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            }
            success = total < 0 || done >= total;
            return this;
        } finally {
            connection.disconnect();
        }
    }
}
