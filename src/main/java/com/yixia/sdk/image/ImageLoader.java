package com.yixia.sdk.image;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yixia.hash.UrlHashUtil;
import com.yixia.util.DirMgmt;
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
 * Loads an ad image into the SDK's image directory (named by the url's hash; a file already there
 * is reused) and answers on the main thread.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onLoadSuccess(ImageLoadResult.ImageInfo imageInfo);

        void onLoadFailed(ImageLoadResult.ImageLoadError error);
    }

    private static final ImageLoader instance = new ImageLoader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(final String url, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            deliver(listener, null, new ImageLoadResult.ImageLoadError(url, "empty url"));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String dir = DirMgmt.getInstance().getPath(DirMgmt.WorkDir.IMAGE);
                if (TextUtils.isEmpty(dir)) {
                    deliver(listener, null, new ImageLoadResult.ImageLoadError(url, "sdk not initialized"));
                    return;
                }
                File file = new File(dir, UrlHashUtil.hash(url));
                try {
                    if (!file.isFile() || file.length() == 0) {
                        fetch(url, file);
                    }
                    deliver(listener, new ImageLoadResult.ImageInfo(url, file.getAbsolutePath()), null);
                } catch (Exception e) {
                    file.delete();
                    deliver(listener, null, new ImageLoadResult.ImageLoadError(url, String.valueOf(e)));
                }
            }
        });
    }

    /** Downloads url into file, replacing it only once the whole body has arrived. */
    public static void fetch(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
            try {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                out.close();
                in.close();
                if (!tmp.renameTo(file)) {
                    throw new java.io.IOException("rename failed");
                }
            } finally {
                tmp.delete();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(final ImageLoadListener listener, final ImageLoadResult.ImageInfo info,
                         final ImageLoadResult.ImageLoadError error) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) listener.onLoadSuccess(info);
                else listener.onLoadFailed(error);
            }
        });
    }
}
