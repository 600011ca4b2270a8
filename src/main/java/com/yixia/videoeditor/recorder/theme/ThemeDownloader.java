package com.yixia.videoeditor.recorder.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.vdownload.service.DownloaderService;
import com.yixia.videoeditor.base.common.ThemeCache;
import com.yixia.videoeditor.po.POThemeSingle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a theme's zip to {@link DownloaderService}, which fetches it and unpacks it into
 * dir/Downloads/themeName. How it goes is told by the service's ordered broadcast {@link #ACTION}
 * (extras: action, url, status as in {@link POThemeSingle}, ext the percent, isok once installed),
 * which the screens hear through {@link #createReceiver}.
 */
public class ThemeDownloader {

    public static final String ACTION = "com.yixia.videoeditor.theme.download.broadcast";

    /** Themes being downloaded, by download url; a screen passes this map (or its own) along. */
    public static final Map<String, POThemeSingle> downloads = new ConcurrentHashMap<String, POThemeSingle>();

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
        ThemeCache.themes.put(url, theme);
        String folder = new File(dir, "Downloads").getPath();
        String zip = theme.themeName + ".zip";
        context.startService(new Intent(context, DownloaderService.class).putExtra("dotype", 0)
                .putExtra("action", action).putExtra("themeDownloadUrl", url).putExtra("fileName", zip)
                .putExtra("fileDirectory", folder).putExtra("url", url).putExtra("_data", new File(folder, zip).getPath())
                .putExtra("_directory", folder).putExtra("title", theme.themeDisplayName).putExtra("category", action)
                .putExtra("type", themeType).putExtra("ext1", theme.themeName));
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

    /** Stops the download of url (DownloaderService drops it); its theme may be downloaded again. */
    public static void cancel(Context context, String url) {
        if (url != null) {
            POThemeSingle theme = downloads.get(url);
            if (theme != null) {
                theme.status = POThemeSingle.STATUS_INTERRUPTED;
            }
            context.startService(new Intent(context, DownloaderService.class).putExtra("dotype", 1).putExtra("url", url));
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
                // The service's "connecting" notice carries no status; a zip that did not install comes with isok false.
                int status = intent.getIntExtra("status", POThemeSingle.STATUS_WAITING);
                if (status == POThemeSingle.STATUS_DOWNLOADED && !intent.getBooleanExtra("isok", true)) {
                    status = POThemeSingle.STATUS_ONLINE;
                }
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
