package com.yixia.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's media cache: a picture or video is fetched once into the cache folder of its type
 * (named by the url's hash) and its path handed to the listener on the main thread; urls go
 * through ApiClient.redirect, so the api.server setting reaches them.
 */
public class DownloadManager {

    public enum DownloadType {
        IMG,
        MEDIA
    }

    public interface DownloadListener {
        void onDownloadError(DownloadEvent.DownloadError e);

        void onDownloadSuccess(DownloadEvent.DownloadSuccess s);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private File root;
    private ExecutorService executor;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfiguration configuration) {
        root = new File(context.getCacheDir(), "yxsdk");
        if (executor == null) executor = Executors.newFixedThreadPool(configuration.getThreadNum());
    }

    public void download(final DownloadType type, final String url, final DownloadListener listener) {
        if (root == null || url == null || url.isEmpty()) {
            post(listener, new DownloadEvent.DownloadError(url, "not ready"));
            return;
        }
        final File file = new File(new File(root, type.name().toLowerCase()), Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            post(listener, new DownloadEvent.DownloadSuccess(url, file.getAbsolutePath()));
            return;
        }
        executor.execute(() -> {
            File tmp = new File(file.getPath() + ".tmp");
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("http " + conn.getResponseCode());
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                if (!tmp.renameTo(file)) throw new Exception("rename failed");
                post(listener, new DownloadEvent.DownloadSuccess(url, file.getAbsolutePath()));
            } catch (Exception e) {
                tmp.delete();
                post(listener, new DownloadEvent.DownloadError(url, String.valueOf(e.getMessage())));
            }
        });
    }

    private void post(final DownloadListener listener, final DownloadEvent event) {
        if (listener == null) return;
        main.post(() -> {
            if (event instanceof DownloadEvent.DownloadSuccess) listener.onDownloadSuccess((DownloadEvent.DownloadSuccess) event);
            else listener.onDownloadError((DownloadEvent.DownloadError) event);
        });
    }
}
