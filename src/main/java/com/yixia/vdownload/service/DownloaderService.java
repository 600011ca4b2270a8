/*
 * Runs theme downloads as an Android service. A start intent is turned into a row in the
 * DownloaderProvider table, keyed by url, and a DownloadTask is queued on DownloadManager's pool
 * of six threads. Each task fetches its file over HTTP and reports through a DownloadListener2.
 * The listener built in startDownloadTask keeps the row's status and percent current, sends an
 * ordered broadcast for every event, and on completion unzips the theme, installs it and records
 * it in a per-action database table. onCreate must run first, because it sets the resolver, the
 * manager and the static instance that DownloadManager.cancelAll uses; any Wi-Fi state other than
 * enabled shuts the manager down.
 */
package com.yixia.vdownload.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.yixia.vdownload.AppConstants;
import com.yixia.vdownload.provider.DownloaderProvider;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.ThemeCache;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.HttpRequest;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ZipUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeMusic;
import com.yixia.videoeditor.po.themedb.POThemeMv;
import com.yixia.videoeditor.po.themedb.POThemeStarchaser;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载服务
 * 
 */
public class DownloaderService extends Service {

    /**
     * Returned by onBind and has no methods, so binding gives clients nothing to call; it only
     * ties the service's life to its clients, since onUnbind stops the service when nothing is
     * downloading.
     */
    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Created in onCreate, set to null by releaseDownloadManager, and built again lazily by
     * startDownloadTask; isDownloading and releaseDownloadManager read it while holding the
     * service's lock.
     */
    DownloadManager downloadManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; it holds the service only through a
     * weak reference.
     */
    private WifiStateReceiver wifiReceiver;
    /**
     * Null until onCreate runs; removeDownloads and removeTasks check for null, while
     * queueDownload and the listener callbacks use it directly.
     */
    ContentResolver resolver;

    /**
     * Set in onCreate and read by DownloadManager.cancelAll through getInstance; onDestroy does
     * not reset it.
     */
    private static DownloaderService instance;



    @Override
    public void onCreate() {
        Logger.info("DownloaderService", "onCreate()");
        super.onCreate();
        // Ensures the download directory exists before any download can be queued.
        DownloaderProvider.ensureDownloadDir();
        instance = this;
        this.wifiReceiver = new WifiStateReceiver(this);
        this.registerReceiver(wifiReceiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.resolver = getContentResolver();

        serviceClass = AppConstants.downloadClass;
        downloadManager = new DownloadManager();
        // Must come after resolver is assigned, since it updates rows through it.
        resetDownloadingStatus();
    }

    /**
     * Returns the most recently created service, or null if onCreate has never run in this
     * process.
     */
    public static DownloaderService getInstance() {
        return instance;
    }

    /**
     * For each url, cancels the running task registered under it and deletes every row whose url
     * or _data equals it. A null or empty url returns at once, so the urls after it are skipped
     * and onQueueChanged is not called; for ("a", "", "b") only "a" is handled.
     */
    private void removeDownloads(String... url0) {
        if (url0 != null) {
            for (String url : url0) {
                if (StringUtils.isEmpty(url))
                    return;
                if (downloadManager != null)
                    downloadManager.cancelTask(url);
                if (resolver != null)
                    resolver.delete(DownloaderProvider.contentUri,
                            "url=? OR _data=?", new String[] { url, url });
            }
            onQueueChanged();
        }
    }

    /**
     * Only deletes the provider rows for each task's url and cancels nothing; cancelAll calls it
     * with the map of kept "mask" tasks after reporting them as cancelled.
     */
    public void removeTasks(Map<String, DownloadTask> task) {
        for (DownloadTask downloadTask : task.values()) {
            if (resolver != null)
                resolver.delete(
                        DownloaderProvider.contentUri,
                        "url=? OR _data=?",
                        new String[] { downloadTask.url, downloadTask.url });
        }
    }

    /** 下载队列变化时调用 */
    public void onQueueChanged() {
    }

    @Override
    public void onDestroy() {
        Logger.info("DownloaderService", "onDestroy()");
        // Releasing first cancels all tasks and interrupts the pool while the service is still
        // whole; the Wi-Fi receiver is removed afterwards.
        releaseDownloadManager();
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("DownloaderService", "onBind()");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("DownloaderService", "onUnbind()");
        boolean result = super.onUnbind(intent);
        // getActiveCount counts only threads currently running a task, so the service also stops
        // when tasks are still waiting in the queue but none has started.
        if (!isDownloading()) {
            Logger.error("DownloaderService", "onUnbind - stopSelf");
            stopSelf();
        }
        return result;
    }

    /**
     * Rows left at status 1 by an earlier run of the process cannot have a task behind them, so
     * they are marked interrupted to show a resumable state.
     */
    private void resetDownloadingStatus() {
        synchronized (this) {
            // 把下载中(1)的任务标记为中断(2)
            ContentValues values = new ContentValues();
            values.put("status", 2);
            try {
                resolver.update(DownloaderProvider.contentUri, values,
                        "status=1", null);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * True only when a manager exists, it has not been shut down, and at least one pool thread is
     * executing a task.
     */
    public boolean isDownloading() {
        synchronized (this) {
            return (downloadManager != null && downloadManager.isActive());
        }
    }

    /**
     * The manager's shutdown cancels every task and interrupts the pool; nulling the field makes
     * the next startDownloadTask create a fresh manager instead of submitting to a dead executor.
     * Called by onDestroy and by the Wi-Fi receiver.
     */
    public void releaseDownloadManager() {
        synchronized (this) {
            if (downloadManager != null) {
                downloadManager.shutdown();
                onQueueChanged();
            }
            downloadManager = null;
        }
    }

    private Class<?> serviceClass;

    /**
     * The "dotype" extra selects the work: 0 queues a download and 1 removes one; a missing extra
     * (-1), any other value or a null intent does nothing.
     */
    @Deprecated
    @Override
    public void onStart(Intent i, int startId) {
        Logger.info("DownloaderService", "onStart()");
        super.onStart(i, startId);
        if (null != i) {
            int dotype = i.getIntExtra("dotype", -1);
            Logger.info("DownloaderService", "dotype=" + dotype);
            switch (dotype) {
            case 0:// 下载
                Logger.info("DownloaderService", "下载");
                String action = i.getStringExtra("action");
                String themeDownloadUrl = i.getStringExtra("themeDownloadUrl");
                String fileName = i.getStringExtra("fileName");
                String fileDirectory = i.getStringExtra("fileDirectory");
                // These values become the provider row; "ext1" is also passed on as the theme's
                // directory name for installation and for the completion broadcast.
                ContentValues files = new ContentValues();
                files.put("url", i.getStringExtra("url"));
                files.put("_data", i.getStringExtra("_data"));
                files.put("_directory", i.getStringExtra("_directory"));
                files.put("title", i.getStringExtra("title"));
                files.put("category", i.getStringExtra("category"));
                files.put("type", i.getIntExtra("type", 0));
                files.put("ext1", i.getStringExtra("ext1"));

                // A false result means a row with this url already exists, for example from an
                // interrupted earlier download. The old task and row are removed and the request
                // is retried once; only a second failure shows the toast.
                boolean result = queueDownload(action, themeDownloadUrl,
                        fileName, fileDirectory, files);
                if (!result) {
                    removeDownloads(themeDownloadUrl);
                    result = queueDownload(action, themeDownloadUrl, fileName,
                            fileDirectory, files);
                    if (!result) {
                        ToastUtils.show(R.string.theme_downloading_faild);
                    }
                }
                break;
            case 1:// 删除
                Logger.info("DownloaderService", "删除");
                removeDownloads(i.getStringExtra("url"));
                break;
            }

        }
    }

    /**
     * Holding the service's lock makes the check for an existing row and the insert one step with
     * respect to other calls. It returns false without changing anything when a row with url =
     * themeDownloadUrl exists; otherwise it creates the directory, inserts the row, starts the
     * task and returns true.
     */
    public boolean queueDownload(final String action,
            final String themeDownloadUrl, final String fileName,
            final String fileDirectory, ContentValues files) {
        synchronized (this) {
            Cursor cursor = resolver.query(DownloaderProvider.contentUri, null,
                    "url=?", new String[] { themeDownloadUrl }, null);
            boolean pending = false;
            // The cursor is closed on both branches before anything else happens, including the
            // early return.
            if (cursor.moveToFirst()) {
                cursor.close();
                return false;
            } else {
                cursor.close();

                // 文件夹不存在，创建
                File file = new File(fileDirectory);
                // The mkdirs result is not checked; a directory that cannot be created surfaces
                // later as a download error.
                if (!file.exists())
                    file.mkdirs();
                // The download target is fileDirectory/fileName; installTheme later treats this
                // file as the zip to extract.
                String path = new File(fileDirectory, fileName).getPath();

                // The row must exist before startDownloadTask, because that method and every
                // listener callback update it by url instead of inserting it.
                resolver.insert(DownloaderProvider.contentUri, files);
                // "ext1" is passed in the last parameter, so inside startDownloadTask "fileName"
                // holds the theme folder name, not the downloaded file's name.
                startDownloadTask(action, themeDownloadUrl, path,
                        fileDirectory, files.getAsString("ext1"));
                pending = true;
            }
            return pending;
        }
    }

    private void startDownloadTask(final String action,
            final String themeDownloadUrl, final String path,
            final String fileDirectory, final String fileName) {

        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        // A one-element array, so it can be passed directly as the selection arguments of every
        // "url=?" update.
        final String[] url = { themeDownloadUrl };
        // The holder carries the action string, which is sent as the broadcast's "action" extra
        // and passed to installTheme.
        final DownloadListener2 listener = new AbstractListener(
                new UrlHolder(action)) {

            // Called on the download thread. Each event becomes an ordered broadcast plus a row
            // update. Status 100 (connecting) matches no case, so its broadcast has no "status"
            // extra and the update gets empty values.
            @Override
            public boolean onStatusChanged(int status, long ext) {
                ContentValues values = new ContentValues();

                Intent intent = new Intent(
                        "com.yixia.videoeditor.theme.download.broadcast");
                intent.putExtra("action", urlHolder.url);
                intent.putExtra("ext", ext);
                intent.putExtra("url", themeDownloadUrl);
                // "inf" carries the raw event code, while "status" carries the row status that is
                // written alongside it.
                intent.putExtra("inf", status);
                switch (status) {
                case 101:// 下载进度
                    // ext is the percent from DownloadTask, 0 to 100, and the row is marked as
                    // downloading.
                    values.put("percent", ext);
                    values.put("status", 1);
                    intent.putExtra("status", 1);
                    break;
                case 102:// 下载速度
                    values.put("download_rate", ext);
                    values.put("status", 1);
                    intent.putExtra("status", 1);
                    break;
                case 103:// 下载完成
                    // The cached theme is looked up by download url; if there is none, nothing is
                    // installed, isok stays false, and the row is still marked done with status 0.
                    POThemeSingle posthemeSingle = ThemeCache.themes
                            .get(themeDownloadUrl);
                    boolean isok = false;
                    if (posthemeSingle != null) {
                        // For "filling" the file is left as downloaded and counted as a success
                        // without extraction.
                        if (action.equals("filling")) {
                            isok = true;
                        } else {
                            isok = installTheme(urlHolder.url, posthemeSingle,
                                    VideoApplication.getInstance().getThemeDir(), path, fileName);
                            if (isok) {
                                // 解压成功 ，增加数据库记录
                                // 更新themefolder字段
                                posthemeSingle.themeFolder = fileDirectory + "/"
                                        + fileName;
                                // Each known action writes one row, with the download time, to its
                                // own table. "themestore" and "recommend" share the MV table;
                                // "voice" and "theater" store themeName instead of the display
                                // name.
                                if (action.equals("themestore")
                                        || action.equals("recommend")) {
                                    POThemeMv postthemeMv = new POThemeMv();
                                    DbHelper<POThemeMv> db = new DbHelper<POThemeMv>();
                                    postthemeMv.themeDisplayName = posthemeSingle.themeDisplayName;
                                    postthemeMv.downloadtime = System
                                            .currentTimeMillis();
                                    postthemeMv.isUseed = false;
                                    db.create(postthemeMv);
                                    isok = true;
                                } else if (action.equals("music")) {
                                    POThemeMusic POTheme = new POThemeMusic();
                                    DbHelper<POThemeMusic> db = new DbHelper<POThemeMusic>();
                                    POTheme.themeDisplayName = posthemeSingle.themeDisplayName;
                                    POTheme.downloadtime = System
                                            .currentTimeMillis();
                                    POTheme.isUseed = false;
                                    db.create(POTheme);
                                    isok = true;
                                } else if (action.equals("voice")
                                        || action.equals("theater")) {
                                    POThemeVoice POTheme = new POThemeVoice();
                                    DbHelper<POThemeVoice> db = new DbHelper<POThemeVoice>();
                                    POTheme.themeName = posthemeSingle.themeName;
                                    POTheme.downloadtime = System
                                            .currentTimeMillis();
                                    POTheme.isUseed = false;
                                    db.create(POTheme);
                                    isok = true;
                                } else if (action.equals("face")) {
                                    POThemeStarchaser postthemeStarchaser = new POThemeStarchaser();
                                    DbHelper<POThemeStarchaser> db = new DbHelper<POThemeStarchaser>();
                                    postthemeStarchaser.themeName = posthemeSingle.themeName;
                                    postthemeStarchaser.sthid = posthemeSingle.sthid;
                                    postthemeStarchaser.themeDisplayName = posthemeSingle.themeDisplayName;
                                    postthemeStarchaser.topic = posthemeSingle.topic;
                                    postthemeStarchaser.downloadtime = System
                                            .currentTimeMillis();
                                    postthemeStarchaser.isUseed = false;
                                    db.create(postthemeStarchaser);
                                    isok = true;
                                } else if (action.equals("recommendH5")) {
                                    POThemeMv postthemeMv = new POThemeMv();
                                    DbHelper<POThemeMv> db = new DbHelper<POThemeMv>();
                                    postthemeMv.themeDisplayName = posthemeSingle.themeDisplayName;
                                    postthemeMv.downloadtime = System
                                            .currentTimeMillis();
                                    postthemeMv.isUseed = true;
                                    db.create(postthemeMv);
                                    isok = true;
                                }
                            }
                        }
                    }
                    // Status 0 marks the row finished whether or not installation worked;
                    // receivers must check the "isok" extra to tell the two apart.
                    values.put("status", 0);
                    intent.putExtra("status", 0);
                    intent.putExtra("fileDirectory", fileDirectory);
                    intent.putExtra("themeName", fileName);
                    intent.putExtra("path", path);
                    intent.putExtra("isok", isok);

                    Logger.info("通知编辑页面主题下载完成刷新...");

                
                    break;
                }
                // Sent for every event before the row update, so receivers may read the row before
                // it reflects this event; onQueueChanged fires only on completion.
                sendOrderedBroadcast(intent, null);
                resolver.update(DownloaderProvider.contentUri, values,
                        "url=?", url);
                if (status == 103) {
                    onQueueChanged();
                }
                return true;
            }

            // Called by DownloadTask on a cancel (-203) or an exception (-202), and by cancelAll
            // for kept "mask" tasks. Only -203 becomes status 2 (interrupted); every other code
            // becomes 3 (failed).
            @Override
            public boolean onError(int status, long ext, String message) {
                Logger.info("DownloaderService", "Downloader onError: " + status
                        + ", " + ext + ", " + themeDownloadUrl + ", " + path
                        + ",message" + message);
                Intent intent = new Intent(
                        "com.yixia.videoeditor.theme.download.broadcast");
                intent.putExtra("action", urlHolder.url);
                intent.putExtra("ext", ext);
                intent.putExtra("url", themeDownloadUrl);
                ContentValues values = new ContentValues();
                switch (status) {
                case -203:// 取消，标记为中断
                    values.put("status", 2);
                    break;
                default:// 失败
                    values.put("status", 3);
                    break;
                }
                // Receivers get the same status value that is written to the row, 2 or 3.
                intent.putExtra("status", values.getAsInteger("status"));
                sendOrderedBroadcast(intent, null);

                // The field is read at call time, so after releaseDownloadManager has set it to
                // null this step is skipped.
                if (downloadManager != null) {
                    downloadManager.cancelTask(themeDownloadUrl);
                }

                resolver.update(DownloaderProvider.contentUri, values,
                        "url=?", url);
                onQueueChanged();
                return true;
            }
        };
        // The task reports every event to the listener built above, and the listener writes back
        // to the row for themeDownloadUrl.
        DownloadTask task = new DownloadTask(themeDownloadUrl, path, listener);
        // Marking the row as waiting before submitting means it shows status 4 until the first
        // callback; with six pool threads busy, that can last until one of them frees up.
        ContentValues values = new ContentValues();
        // 等待下载
        values.put("status", 4);
        resolver.update(DownloaderProvider.contentUri, values, "url=?", url);

        // The task is grouped under its action and keyed by url, which is how cancelTask and
        // cancelAll find it later.
        downloadManager.addTask(action, task, themeDownloadUrl);
        onQueueChanged();
    }

    /**
     * Extracts the downloaded zip into its own parent folder, deletes the zip, parses the folder
     * named themeDirectoryName according to the action, merges the result into themeInfo and sets
     * themeInfo.themeUrl. Returns false when the zip or its parent folder is missing, or when
     * themeInfo is null; otherwise returns whether extraction and parsing threw nothing.
     */
    public boolean installTheme(final String action,
            POThemeSingle themeInfo, File destdir, String themeZipPath,
            String themeDirectoryName) {

        POThemeSingle posthemeSingle = null;
        boolean success = true;
        // A missing zip returns false at the end without touching any files.
        if (FileUtils.exists(themeZipPath)) {
            String parentFolder = new File(themeZipPath).getParent();
            if (FileUtils.exists(parentFolder)) {
                try {
                    // Deleting the old folder before unzipping keeps files from an earlier install
                    // out of the new copy; the zip is expected to unpack into a folder with this
                    // name.
                    File unFolder = new File(parentFolder, themeDirectoryName);
                    // 清空主题目录
                    FileUtils.deleteDir(unFolder);
                    // 开始解压zip
                    ZipUtils.unzip(themeZipPath, parentFolder);

                    // 删除zip包
                    FileUtils.deleteFile(themeZipPath);

                    // 1.解压完成后，把主题信息和主题文件对象
                    if (action.equals("masktype")) {
                        // The mask-type loader's result has its identity fields (url, name,
                        // display name, update time) overwritten from the server-side themeInfo.
                        posthemeSingle = ThemeAssetLoader.loadMaskTypeTheme(
                                destdir, unFolder, themeInfo);
                        posthemeSingle.themeDownloadUrl = themeInfo.themeDownloadUrl;
                        posthemeSingle.themeName = themeInfo.themeName;
                        posthemeSingle.themeDisplayName = themeInfo.themeDisplayName;
                        posthemeSingle.update_at = themeInfo.update_at;
                    } else if (action.equals("mask")) {
                        // The mask loader's result is wrapped in a new POThemeSingle, and only its
                        // download url is copied from themeInfo.
                        posthemeSingle = new POThemeSingle(ThemeAssetLoader.loadMaskTheme(destdir,
                                unFolder, null));
                        posthemeSingle.themeDownloadUrl = themeInfo.themeDownloadUrl;
                    }
                    else {
                        posthemeSingle = ThemeAssetLoader.parseTheme(destdir,
                                unFolder);
                    }
                    // Type 15 themes use their name as the music name, and this must be set before
                    // the merge below.
                    if (themeInfo.themeType == 15) {
                        themeInfo.musicName = themeInfo.themeName;
                    }
                    themeInfo.update(posthemeSingle);

                    // 如果主题sthid不为空，
                    // 把它保存到json文件
                    if (StringUtils.isNotEmpty(themeInfo.sthid)) {
                        // The theme's JSON file is <themeDirectoryName>.json inside the extracted
                        // folder. Every "}" in its text becomes ",sthid:"…"}", so {"a":1} with
                        // sthid X becomes {"a":1,sthid:"X"}, and each nested object gains the
                        // field too.
                        File json = new File(unFolder, themeDirectoryName
                                + ".json");
                        String jsonStr = FileUtils.readFile(json)
                                .toString();
                        jsonStr = jsonStr.replace("}", ",sthid:\""
                                + themeInfo.sthid + "\"}");
                        // The file is deleted and written again in full, not appended to.
                        json.delete();
                        writeStringToFile(jsonStr, json);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    success = false;
                }

                // 解压完成，处理异常报错
                try {
                    String destpath = new File(themeZipPath).getParent();
                    if (themeInfo != null) {
                        themeInfo.update(themeInfo);
                        // 赋值路径
                        if (themeInfo.themeType == 13) {
                            themeInfo.themeUrl = FileUtils.concatPath(new String[] {
                                    destpath, themeInfo.themeName,
                                    themeInfo.themeName + ".mp3" });
                        } else {
                            themeInfo.themeUrl = FileUtils.concatPath(new String[] {
                                    destpath, themeInfo.themeName });
                        }
                        return success;
                    } else {// 主题信息为空时，删掉解压文件夹和压缩包
                        // 删除解压主题文件夹
                        if (StringUtils.isNotEmpty(themeDirectoryName)) {
                            // Reached only when themeInfo is null; the extracted folder and the
                            // zip are both removed, and the method falls through to return false.
                            FileUtils.deleteDir(new File(destpath,
                                    themeDirectoryName));
                        }
                        // 删除zip包
                        FileUtils.deleteFile(themeZipPath);
                        // 删除数据库记录
                        if (themeInfo != null) {
                            themeInfo.themeUrl = "";
                            themeInfo.status = -1;
                            Logger.error(
                                    "[ThemeDownloadHelper]unzip faild!!!");
                            
                            removeDownloads(posthemeSingle.themeDownloadUrl);
                        }
                    }

                } catch (Exception e) {
                    if (e != null)
                        Logger.error(e);
                }
            }
        }
        // Reached when the zip or its parent folder is missing, or when themeInfo is null.
        return false;
    }

    /**
     * Creates the file if it is missing and overwrites it with the string's bytes in the platform
     * default charset. Returns true only if writing and closing succeed; any exception is logged
     * and yields false.
     */
    public static boolean writeStringToFile(String content, File filePath) {

        boolean flag = false;
        try {
            if (!filePath.exists()) {
                // 若不存在，则创建 File 对象表示的文件
                filePath.createNewFile();
            }
            // 创建 FileOutputStream 对象，用来写入字节流
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(content.getBytes());
            // 将缓冲区中的数据全部写出到输出流中
            fos.flush();
            // 关闭文件流
            fos.close();
            flag = true;
        } catch (Exception e) {
            Logger.error(e);
        }
        return flag;
    }

    /**
     * A mutable holder; in this file it carries the download's action string.
     */
    class UrlHolder {
        public String url;

        public UrlHolder(String url) {
            this.url = url;
        }
    }

    /**
     * Base for the download listener, giving its callbacks access to the holder passed at
     * construction.
     */
    abstract class AbstractListener implements DownloadListener2 {
        protected UrlHolder urlHolder;

        AbstractListener(UrlHolder url) {
            this.urlHolder = url;
        }
    }

    /**
     * Static and holding the service only weakly, so a registered receiver does not keep a
     * destroyed service reachable. A missing extra reads as UNKNOWN, and every state except
     * ENABLED, including ENABLING, releases the manager and cancels all downloads.
     */
    private static class WifiStateReceiver extends BroadcastReceiver {
        private WeakReference<DownloaderService> serviceRef;

        private WifiStateReceiver(DownloaderService service) {
            this.serviceRef = new WeakReference<DownloaderService>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloaderService service = this.serviceRef.get();
            if (null != service) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    // Nothing is restarted here; the next startDownloadTask creates a new manager
                    // if the old one was released.
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_UNKNOWN:
                default:
                    service.releaseDownloadManager();
                }
            }
        }
    }

    /**
     * Runs tasks on a fixed pool and keeps two indexes by action, then url. groupTasks holds a
     * TaskHolder for every task so it can be cancelled. maskTasks keeps the DownloadTask itself
     * only for "mask", so cancelAll can report those as cancelled and delete their rows. Both are
     * synchronized WeakHashMaps, so an entry lasts only while its action string is strongly
     * reachable elsewhere.
     */
    static class DownloadManager {
        /**
         * Guarded by this; once true, the manager is never reused, because releaseDownloadManager
         * drops the reference.
         */
        private boolean shutdown = false;
        private ThreadPoolExecutor executor;
        private Map<String, Map<String, TaskHolder>> groupTasks = Collections.synchronizedMap(new WeakHashMap<String, Map<String, TaskHolder>>());
        private Map<String, Map<String, DownloadTask>> maskTasks = Collections.synchronizedMap(new WeakHashMap<String, Map<String, DownloadTask>>());
        /**
         * Names threads "DownloaderThread #1", "#2", and so on, in creation order across all
         * managers, since the counter is static.
         */
        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "DownloaderThread #"
                        + counter.getAndIncrement());
            }
        };

        public DownloadManager() {
            // Core and maximum size are both 6, so at most six downloads run at once and the rest
            // wait in an unbounded queue; the 60-second keep-alive applies only to threads above
            // the core size, of which there are none here.
            executor = new ThreadPoolExecutor(6, 6, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
        }

        /**
         * False after shutdown even if interrupted threads are still finishing, and false when
         * tasks are only queued.
         */
        public boolean isActive() {
            synchronized (this) {
                return (!shutdown && executor.getActiveCount() > 0);
            }
        }

        /**
         * Cancels registered tasks first so their holders and "mask" rows are handled, then
         * shutdownNow interrupts running threads and drops queued tasks. Calling it again does
         * nothing.
         */
        public void shutdown() {
            synchronized (this) {
                if (!shutdown) {
                    cancelAll(true);
                    executor.shutdownNow(); // we interrupt all tasks anyway
                    shutdown = true;
                }
            }
        }

        /**
         * The task is submitted before it is registered, so it may already be running. An empty
         * action means the task runs but is never registered, and cancelTask cannot find it.
         */
        public void addTask(String action, DownloadTask task, String urlKey) {
            executor.submit(task, task);
            TaskHolder taskHolder = new TaskHolder(task);
            Map<String, TaskHolder> groupMap;
            Map<String, DownloadTask> taskmap = null;
            if (!TextUtils.isEmpty(action)) {
                // The group is read outside the lock and created inside it only if the read
                // returned null.
                groupMap = groupTasks.get(action);
                synchronized (groupTasks) {
                    if (groupMap == null) {
                        groupMap = new ConcurrentHashMap<String, TaskHolder>();
                        groupTasks.put(action, groupMap);
                    }
                }
                groupMap.put(urlKey, taskHolder);

                // 尝试清理执行完毕的task
                Iterator<String> iterator = groupMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    TaskHolder holder = groupMap.get(key);
                    if (holder.isDone()) {
                        groupMap.remove(key);
                    }
                }

                // For any action other than "mask" a fresh map is created and filled but not
                // stored, so after this call only "mask" tasks remain in maskTasks; for "music"
                // the map is simply discarded.
                taskmap = maskTasks.get(action);
                synchronized (maskTasks) {
                    if (taskmap == null) {
                        taskmap = new ConcurrentHashMap<String, DownloadTask>();
                        if (action.equals("mask"))
                            maskTasks.put(action, taskmap);
                    }
                }
                taskmap.put(urlKey, task);
                // Removes from the task map every url whose holder in groupMap has finished by
                // now.
                iterator = groupMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (groupMap.containsKey(key)) {
                        TaskHolder holder = groupMap.get(key);
                        if (holder.isDone()) {
                            taskmap.remove(key);
                        }
                    }
                }

            }
        }

        /**
         * Cancels every registered holder and clears the groups. Then each kept "mask" task gets
         * onError(-203), which marks its row interrupted and broadcasts, and its rows are deleted
         * through the service instance, which therefore must exist.
         */
        public void cancelAll(boolean isInterrupt) {
            for (Map<String, TaskHolder> groupMap : groupTasks.values()) {
                if (groupMap != null) {
                    for (TaskHolder taskHolder : groupMap.values()) {
                        taskHolder.cancel(isInterrupt);
                    }
                }
            }
            groupTasks.clear();
            for (Map<String, DownloadTask> groupMap : maskTasks.values()) {
                if (groupMap != null) {
                    for (DownloadTask taskHolder : groupMap.values()) {
                        taskHolder.listener.onError(-203, 0, "");
                    }
                    getInstance().removeTasks(groupMap);
                }
            }
            maskTasks.clear();
        }

        /**
         * Cancels, with interrupt, the first holder found under this url in any group and returns
         * its cancel result; it returns false when no group has the url. The holder stays in its
         * map until a later addTask prunes it.
         */
        public boolean cancelTask(String urlKey) {
            boolean result = false;
            for (String key : groupTasks.keySet()) {
                Map<String, TaskHolder> groupMap = groupTasks.get(key);
                if (groupMap != null && groupMap.containsKey(urlKey)) {
                    TaskHolder taskHolder = groupMap.get(urlKey);
                    result = taskHolder.cancel(true);
                    break;
                }
            }
            return result;
        }

    }

    /**
     * Submitted to the pool with itself as the future's result. isCancelled is checked before
     * connecting, before the request, on each progress callback and after the transfer, and a
     * cancel seen at any of these points returns with no further listener call.
     */
    static public class DownloadTask extends BaseTask implements Runnable {
        private String url, savePath;
        private int progress = 0;
        private DownloadListener2 listener;

        public DownloadTask(String url, String path,
                DownloadListener2 listener) {
            this.url = url;
            this.savePath = path;
            this.listener = listener;
        }

        @Override
        public void run() {

            try {
                if (isCancelled())
                    return;
                // 开始连接
                listener.onStatusChanged(100, 0);
                if (isCancelled()) return;
                // Streams the response into savePath. The progress callback stores the last
                // percent and reports it as 101, and isInterrupted passes the thread's interrupt
                // flag to the request, which is set by shutdownNow or by cancel with interrupt.
                final HttpRequest request = HttpRequest.get(url);
                request.receive(new File(savePath),
                        new HttpRequest.ProgressListener(){
                                
                                @Override
                                public void onStart(int percent) {
                                    
                                }
                                
                                @Override
                                public void onProgress(int percent) {
                                    if (isCancelled()) return;
                                    progress = percent;
                                    listener.onStatusChanged(101,
                                            percent);
                                }
                                
                                @Override
                                public boolean isInterrupted() {
                                    return Thread.currentThread().isInterrupted();
                                }
                            });

                if (isCancelled())
                    return;
                // Completion needs both a successful response and a last reported percent of
                // exactly 100; a transfer whose last report was 99 becomes a -203 error, which the
                // listener writes as status 2.
                if (request.ok()
                        && this.progress == 100) {
                    listener.onStatusChanged(103, 0);
                } else {
                    listener.onError(-203, 0, "");
                }
                finished = true;
            } catch (Exception e) {
                // Any exception, including one thrown inside a listener callback, is reported as
                // -202 with its message, which the listener writes as failed (status 3).
                listener.onError(-202, 0, e.getMessage());
                finished = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes used here: 100 connecting, 101 progress in percent, 102 rate, 103 done, and errors
     * -203 (cancel) and -202 (exception); DownloadTask ignores the boolean results.
     */
    static public interface DownloadListener2 {

        public boolean onStatusChanged(int status, long ext);

        public boolean onError(int status, long ext, String message);
    }

}
