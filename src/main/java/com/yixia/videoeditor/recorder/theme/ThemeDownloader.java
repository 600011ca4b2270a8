package com.yixia.videoeditor.recorder.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.commom.utils.ZipUtils;
import com.yixia.videoeditor.po.POThemeSingle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a theme's zip and unpacks it into dir/Downloads/themeName. How it goes is told by the
 * ordered broadcast {@link #ACTION} (extras: action, url, status as in {@link POThemeSingle},
 * ext the percent), which the screens hear through {@link #createReceiver}.
 */
public class ThemeDownloader {

    public static final String ACTION = "com.yixia.videoeditor.theme.download.broadcast";

    /** Themes being downloaded, by download url; a screen passes this map (or its own) along. */
    public static final Map<String, POThemeSingle> downloads = new ConcurrentHashMap<String, POThemeSingle>();

    /** Urls whose download was cancelled. */
    private static final Map<String, Boolean> cancelled = new ConcurrentHashMap<String, Boolean>();

    /**
     * Starts downloading theme into dir; action names the kind of theme (music, voice, theater,
     * ...), as the broadcasts repeat it. A theme already in downloading is not started twice.
     * The listener hears only a download that could not start.
     */
    public static void download(final Context context, final String action, final POThemeSingle theme, final File dir,
                                final Map<String, POThemeSingle> downloading, DownloadListener2<POThemeSingle> listener,
                                final int themeType) {
        if (theme == null || theme.themeDownloadUrl == null || theme.themeDownloadUrl.length() == 0 || dir == null) {
            if (listener != null) {
                listener.onDownloadFailed(action, theme, new IOException("no download url"));
            }
            return;
        }
        final String url = theme.themeDownloadUrl;
        final Map<String, POThemeSingle> map = downloading != null ? downloading : downloads;
        POThemeSingle running = map.get(url);
        if (running != null && running.isDownloadingMusic()) {
            return;
        }
        theme.themeType = themeType;
        theme.status = POThemeSingle.STATUS_WAITING;
        theme.percent = 0;
        map.put(url, theme);
        downloads.put(url, theme);
        cancelled.remove(url);
        final Context app = context.getApplicationContext();
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir, "Downloads");
                File zip = new File(target, theme.themeName + ".zip");
                try {
                    fetch(app, action, theme, url, zip);
                    File folder = new File(target, theme.themeName);
                    FileUtils.deleteDirectory(folder);
                    ZipUtils.unzip(zip.getPath(), target.getPath());
                    theme.update(ThemeAssetLoader.parseTheme(target, folder));
                    theme.downloadtime = System.currentTimeMillis();
                    send(app, action, url, POThemeSingle.STATUS_DOWNLOADED, 100);
                } catch (IOException e) {
                    Logger.error(e);
                    theme.status = cancelled.containsKey(url) ? POThemeSingle.STATUS_INTERRUPTED : POThemeSingle.STATUS_ONLINE;
                    send(app, action, url, theme.status, theme.percent);
                } finally {
                    zip.delete();
                }
            }
        });
    }

    private static void fetch(Context context, String action, POThemeSingle theme, String url, File zip) throws IOException {
        zip.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            theme.status = POThemeSingle.STATUS_DOWNLOADING;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled.containsKey(url)) {
                        throw new IOException("cancelled " + url);
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != theme.percent) {
                        theme.percent = percent;
                        send(context, action, url, POThemeSingle.STATUS_DOWNLOADING, percent);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void send(Context context, String action, String url, int status, int percent) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        intent.putExtra("status", status);
        intent.putExtra("ext", (long) percent);
        context.sendOrderedBroadcast(intent, null);
    }

    /** The themes of the kind (themeType) downloaded while the app runs. */
    public static ArrayList<POThemeSingle> getDownloadedThemes(Context context, int themeType) {
        ArrayList<POThemeSingle> themes = new ArrayList<POThemeSingle>();
        for (POThemeSingle theme : downloads.values()) {
            if (theme.themeType == themeType && theme.isDownloadedMusic()) {
                themes.add(theme);
            }
        }
        return themes;
    }

    /** Stops the download of url; its broadcast then tells the interruption. */
    public static void cancel(Context context, String url) {
        if (url != null) {
            cancelled.put(url, Boolean.TRUE);
        }
    }

    /**
     * A receiver (for {@link #ACTION}) telling listener how the downloads of kind action go
     * (null: of every kind); it finds the theme in downloading, else in {@link #downloads}.
     */
    public static BroadcastReceiver createReceiver(final String action, Context context, File dir,
                                                   final Map<String, POThemeSingle> downloading,
                                                   final DownloadListener2<POThemeSingle> listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String kind = intent.getStringExtra("action");
                if (listener == null || (action != null && !action.equals(kind))) {
                    return;
                }
                String url = intent.getStringExtra("url");
                POThemeSingle theme = downloading != null ? downloading.get(url) : null;
                if (theme == null) {
                    theme = downloads.get(url);
                }
                if (theme == null) {
                    return;
                }
                int status = intent.getIntExtra("status", POThemeSingle.STATUS_ONLINE);
                theme.status = status;
                switch (status) {
                    case POThemeSingle.STATUS_DOWNLOADED:
                        listener.onDownloadComplete(kind, theme);
                        break;
                    case POThemeSingle.STATUS_DOWNLOADING:
                    case POThemeSingle.STATUS_WAITING:
                        theme.percent = (int) intent.getLongExtra("ext", 0);
                        listener.onDownloadProgress(kind, theme, theme.percent);
                        break;
                    default:
                        listener.onDownloadFailed(kind, theme, new IOException("download failed: " + url));
                        break;
                }
            }
        };
    }
}
