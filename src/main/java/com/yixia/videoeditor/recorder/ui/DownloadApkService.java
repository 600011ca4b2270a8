/*
 * Downloads an APK for one of four fixed app entries, showing a progress notification and then
 * opening the installer or a tap-to-install notification. A bound client calls startDownload on
 * the binder, which marks the matching enum constant as downloading, records it in entities under
 * its URL, posts the progress notification and starts a worker thread running downloadApk. The
 * worker streams the file and posts Messages whose what equals the entry's status to handler,
 * which updates the notifications. An error notification carries a retry Intent that comes back
 * through onStartCommand. The service stops itself once no entry is still downloading.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import androidx.core.content.FileProvider;
import android.widget.RemoteViews;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.AppForegroundUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.aidl.IApkDownloadCallback;
import com.yixia.videoeditor.ui.aidl.IApkDownloadService;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 下载Apk服务
 */
public class DownloadApkService extends Service {

    /**
     * Each constant is one shared instance, so its mutable fields hold the state of the latest
     * download of that app across calls. Status is 0 before any download, 1 while downloading, 2
     * when finished and 3 after an error, and the same numbers serve as Message.what for handler.
     */
    public enum APKEntity {
        MIAOPAI(1, R.drawable.app_icon, R.string.app_name, 100, "http://www.videoshare.example/download", "app_videoshare_temp"),
        MIAOPAI_LIVE(2, R.drawable.miaopai_live_main, R.string.miaopai_live_dialog_title, 101, "http://m.videoshare.example/v/live_download", "app_live_temp"),
        XIAOKAXIU(3, R.drawable.xkx_icon, R.string.xkx_dialog_title, 102, "http://download.lipsync.example/download/lipsync/videoshare.apk", "app_lipsync_temp"),
        YI_LIVE(4, R.drawable.miaopai_live_main, R.string.videoFunctionTypeLive, 103, "http://m.livecast.example/download/livecast.php", "app_livecast_temp");

        // type: 下载类型
        // status: 下载状态
        // apkFile: 下载下来的文件引用
        // needDownLoad: 是否需要下载
        // nfIconResId: 通知图标Id
        // nfTitle: 通知标题Id
        // nfId: 通知Id

        public int type;
        public int status = 0;
        /**
         * Set by downloadApk once a target location is chosen; handler reads it to build the
         * install URI and MIME type.
         */
        public File apkFile;
        /**
         * When true, a finished download opens the installer at once; when false, a notification
         * offering installation is posted instead.
         */
        public boolean mAutoInstall = true;
        public boolean needDownLoad;
        public int nfIconResId;
        public int nfTitle;
        /**
         * Used both as the NotificationManager id and as the PendingIntent request code, so each
         * app gets its own notification and its own pending intents.
         */
        public int nfId; // 通知编号
        // 下载地址
        public String downLoadUrl;

        /**
         * downloadApk appends .apk to this name, or passes it as the prefix to
         * File.createTempFile.
         */
        public String apkTmpFilename; // apk下载时的临时文件名

        APKEntity(int type, int nfIconResId, int nfTitle, int nfId, String downLoadUrl, String apkTmpFilename) {
            this.type = type;
            this.nfIconResId = nfIconResId;
            this.nfTitle = nfTitle;
            this.nfId = nfId;
            this.downLoadUrl = downLoadUrl;
            this.apkTmpFilename = apkTmpFilename;
        }

        /**
         * Whole percent written by the worker thread and read by handler on the looper thread,
         * hence volatile.
         */
        public volatile int progress;// apk下载进度， 为了被Notification等地方获取到
        /**
         * Shown in the error notification; when empty, handler falls back to R.string.MSG_007.
         */
        public String errMsg;
    }

    private RemoteCallbackList<IApkDownloadCallback> callbacks = new RemoteCallbackList<IApkDownloadCallback>();
    /**
     * Every method of this stub reads or writes the shared entities map.
     */
    private IApkDownloadService.Stub binder = new IApkDownloadService.Stub() {
        @Override
        public boolean isDownloading(String url) {
            // True only when the URL is recorded and its entry is still at status 1, so a finished
            // or failed entry can be started again.
            return entities.get(url) != null && entities.get(url).status == 1;
        }

        @Override
        public void unregisterCallback(IApkDownloadCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public void registerCallback(IApkDownloadCallback callback) throws RemoteException {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public synchronized void startDownload(int type, String url) throws RemoteException {
            if (isDownloading(url))
                return; // 已经在下载中
            APKEntity apkEntity = getEntityByType(type);
            // An unknown type, or an entry already downloading under another URL, is ignored.
            // Otherwise the caller's URL replaces the enum default, and the entry is marked
            // downloading before the thread starts, so allDownloadsFinished already sees it.
            if (apkEntity != null && apkEntity.status != 1) { // 补充需要下载的地址
                apkEntity.downLoadUrl = url;
                apkEntity.status = 1;
                entities.put(url, apkEntity);
            } else {
                return;
            }
            // Must run before the worker starts, because handler's progress case reads the
            // Notification stored here by type.
            createNotification(apkEntity); // 创建通知栏
            final APKEntity apkEntity_ = apkEntity;
            // The download blocks on network and file I/O, so it runs on its own thread; all UI
            // work is posted back through handler.
            new Thread() {
                public void run() {
                    downloadApk(apkEntity_);// 开启下载
                }
            }.start();
        }

    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service, not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            APKEntity apkEntity = (APKEntity) msg.obj;
            if (apkEntity != null) {
                // This is the progress notification stored by createNotification; cases 2 and 3
                // replace it under the same nfId.
                Notification nf = notifications.get(apkEntity.type);
                switch (msg.what) {
                    case 2: { // 下载完成
                        String type = getMimeType(apkEntity.apkFile);
                        // 如果定义自动安装
                        boolean autoInstall = apkEntity.mAutoInstall;
                        // From API 24 a file URI cannot be handed to another app, so a content URI
                        // from the app's FileProvider is used, with the package name plus
                        // .file.provider as authority; older versions take the plain file URI.
                        Uri apkUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, getPackageName() + ".file.provider", apkEntity.apkFile) : Uri.fromFile(apkEntity.apkFile);
                        if (autoInstall) {

                            Intent i = new Intent();
                            // NEW_TASK is required to start an activity from a Service context;
                            // the read grant lets the installer open the content URI.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.setAction(android.content.Intent.ACTION_VIEW);
                            i.setDataAndType(apkUri, type);
                            startActivity(i);
                            notificationManager.cancel(apkEntity.nfId);// 自动安装时取消该通知
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.setDataAndType(apkUri, type);
                            // Because the rebuilt notification reuses nfId, it replaces the
                            // progress notification in place.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, apkEntity.nfId, i, PendingIntent.FLAG_IMMUTABLE);
                            NotificationCompat.Builder b = new NotificationCompat.Builder(
                                    context).setAutoCancel(true) // 自动取消通知
                                    .setContentTitle(DownloadApkService.this.getResources().getString(
                                            apkEntity.nfTitle))
                                    .setContentText(DownloadApkService.this.getResources()
                                            .getString(R.string.MSG_006))
                                    .setContentIntent(contentIntent)
                                    .setSmallIcon(apkEntity.nfIconResId)
                                    .setWhen(System.currentTimeMillis()).setOngoing(true);
                            nf = b.build();
                            notificationManager.notify(apkEntity.nfId, nf);
                            ToastUtils.show(R.string.MSG_005);
                        }
                        // Stops only when no recorded entry is still at status 1, so another app's
                        // running download keeps the service alive.
                        if (allDownloadsFinished()) {
                            stopSelf();// 停止服务
                        }
                        break;
                    }
                    case 3: { // 下载出错
                        // Tapping the error notification starts this service again; type and url
                        // feed startDownload in onStartCommand.
                        Intent retry = new Intent(context, DownloadApkService.class);
                        // setFlags replaces all flags, so the flags equal exactly this value,
                        // which onStartCommand tests with ==.
                        retry.setFlags(1 << 30); // 表示是用户人为重试
                        retry.putExtra("type", apkEntity.type);
                        retry.putExtra("url", apkEntity.downLoadUrl);
                        PendingIntent contentIntent = PendingIntent.getService(context, apkEntity.nfId, retry, PendingIntent.FLAG_IMMUTABLE);
                        String text = getResources().getString(R.string.MSG_007);
                        // A specific reason set by downloadApk takes precedence over the generic
                        // text.
                        if (StringUtils.isNotEmpty(apkEntity.errMsg)) {
                            text = apkEntity.errMsg;
                        }
                        NotificationCompat.Builder b = new NotificationCompat.Builder(
                                context).setAutoCancel(true) // 自动取消通知
                                .setContentTitle(DownloadApkService.this.getResources().getString(
                                        apkEntity.nfTitle))
                                .setContentText(text)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(apkEntity.nfIconResId)
                                .setWhen(System.currentTimeMillis()).setOngoing(true);
                        nf = b.build();
                        notificationManager.notify(apkEntity.nfId, nf);
                        ToastUtils.show(R.string.MSG_007);
                        if (allDownloadsFinished()) {
                            stopSelf();// 停止服务
                        }
                        break;
                    }
                    case 1: { // 下载中
                        // Keeps the value within the progress bar's maximum of 100.
                        if (apkEntity.progress <= 100) {
                            // This is the custom RemoteViews set in createNotification; changing
                            // it and notifying again with the same nfId redraws the existing
                            // notification.
                            RemoteViews rview = nf.contentView;
                            if (rview != null) {
                                rview.setTextViewText(R.id.rate, apkEntity.progress + "%");
                                rview.setProgressBar(R.id.progress, 100, apkEntity.progress, false);
                                notificationManager.notify(apkEntity.nfId, nf);
                            }
                        }
                        break;
                    }
                }
            }
        }

    };

    private Context context = this;
    private NotificationManager notificationManager;
    /**
     * Keyed by APKEntity.type; holds the progress notification whose RemoteViews handler updates.
     */
    private Map<Integer, Notification> notifications = Collections.synchronizedMap(new HashMap<Integer, Notification>());

    /**
     * Keyed by download URL. Entries are never removed, so a constant may be listed under every
     * URL it was started with; allDownloadsFinished therefore checks status rather than key
     * presence.
     */
    private Map<String, APKEntity> entities = Collections.synchronizedMap(new HashMap<String, APKEntity>());

    /*
    * 根据entity类型返回对应的Entity
    */
    private APKEntity getEntityByType(int type) {
        // Linear search over the constants; returns null for any type other than 1 to 4.
        for (APKEntity apkEntity : APKEntity.values()) {
            if (type == apkEntity.type) {
                return apkEntity;
            }
        }
        return null;
    }

    // 通过下载的文件或文件名判断安装类型
    public static String getMimeType(File fileName) {
        String fName = fileName.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName
                .length()).toLowerCase();
        String type = "";
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (end.equals("apk")) {
        } else {
            type += "/*";
        }
        return type;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the same stub, so all clients share this service's entities and
        // notifications.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any binder call, since createNotification and handler both use it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every callback so the list holds no binder references after the service
        // ends.
        callbacks.kill();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a retry intent built in handler case 3 passes this test; other start intents fall
        // through to the default return.
        if (binder != null && intent != null
                && intent.getFlags() == (1 << 30)) { // 判断是否为重试
            int type = intent.getIntExtra("type", 0);
            String url = intent.getStringExtra("url");
            if (StringUtils.isNotEmpty(url)) {
                try {
                    // This is a direct call on the local stub object, not a cross-process call;
                    // the catch is required by the declared RemoteException.
                    binder.startDownload(type, url);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the ongoing progress notification from a custom layout with icon, title, a percent
     * label and a 0 to 100 bar. It posts the notification under nfId and stores it by type, so
     * handler can update the same RemoteViews later.
     */
    private void createNotification(APKEntity apk) {
        int icon = apk.nfIconResId;// 获取到需要下载的apk的通知栏图标
        NotificationCompat.Builder nfBuilder = new NotificationCompat.Builder(this).setSmallIcon(icon)
                .setTicker(getResources().getString(R.string.MSG_008))
                .setOngoing(true).setAutoCancel(false);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_download_notification);
        rv.setImageViewResource(R.id.imageView, icon);
        rv.setTextViewText(R.id.txtName, getResources().getString(apk.nfTitle));
        rv.setTextViewText(R.id.rate, "0%");
        rv.setProgressBar(R.id.progress, 100, 0, false);
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, apk.nfId, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
        nfBuilder.setContentIntent(contentIntent).setContent(rv); // 设置自定义视图
        Notification nf = nfBuilder.build();
        notificationManager.notify(apk.nfId, nf);
        notifications.put(apk.type, nf);
    }

    /*
     * 判断所有的下载是否完成
     */
    private boolean allDownloadsFinished() {
        // An empty map counts as finished; any entry at status 1 makes the result false.
        boolean fin = true;
        for (APKEntity entity : entities.values()) {
            if (entity.status == 1) {
                fin = false;
                break;
            }
        }
        return fin;
    }

    /**
     * Runs on the worker thread and posts status 1 Messages as progress rises. On success the
     * status ends at 2 and on any exception at 3, and the Message after the try reports it. The
     * two early storage returns post their own status 3 Message and skip that final one.
     */
    private void downloadApk(APKEntity apkEntry) {
        entities.put(apkEntry.downLoadUrl, apkEntry);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            java.net.URL url = new java.net.URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(apkEntry.downLoadUrl));
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(10000);
            // HttpURLConnection follows redirects only within the same protocol, so an http URL
            // redirecting to https comes back as a 301 or 302 with a Location header, handled
            // below.
            http.setInstanceFollowRedirects(true);
            http.setReadTimeout(20000);
            http.setRequestMethod("GET");
            http.setDoOutput(false);
            http.connect();

            // Parsed only when present; for an ordinary 200 response there is no Location and url2
            // stays null.
            String redirectLocation = http.getHeaderField("Location");
            URL url2 = null;
            URI uri2 = null;
            if (StringUtils.isNotEmpty(redirectLocation)) {
                url2 = new URL(redirectLocation);
                uri2 = url2.toURI();
            }
            int contentLength = 0;
            // The plain connection stream is used unless the response is a 301 or 302 whose
            // Location parses to an https URI; a 200 response, or a redirect without Location,
            // reads directly.
            if ((http.getResponseCode() != HttpURLConnection.HTTP_MOVED_PERM
                    && http.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) || url2 == null || uri2 == null
                    || !"https".equals(uri2.getScheme().toLowerCase())) {
                contentLength = http.getContentLength();
                is = http.getInputStream();
            } else {// https
                // The https target is fetched with OkHttp, which follows further redirects
                // including those across http and https. A non-2xx response becomes an exception
                // and ends as status 3.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .connectTimeout(30000, TimeUnit.MILLISECONDS)
                        .build();
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                builder.url(url2);
                Response response = mOkHttpClient.newCall(builder.build()).execute();
                if (response == null) {
                    throw new RuntimeException("response null");
                }
                if (!response.isSuccessful()) {
                    throw new RuntimeException("response code " + response.code());
                }
                contentLength = (int) response.body().contentLength();
                is = response.body().byteStream();
            }


            if (is != null) {
                // 优先使用sd卡，但是如果sd卡提示没有那么多空间就改用内存了
                if (AppForegroundUtils.hasSdCard() && AppForegroundUtils.getSdFreeSpace() > contentLength) {
                    apkEntry.apkFile = FileUtils.getFile(context, apkEntry.apkTmpFilename + ".apk");
                } else {
                    try {
                        apkEntry.apkFile = File.createTempFile(apkEntry.apkTmpFilename, ".apk");
                    } catch (Exception e) {
                        // errMsg reflects why the temp file could not be made: no SD card, too
                        // little SD space, or neither.
                        Message msg = handler.obtainMessage();
                        apkEntry.status = 3;
                        if (!AppForegroundUtils.hasSdCard()) {// 未插入sd卡
                            apkEntry.errMsg = getString(R.string.insert_sd_continue);
                        } else if (AppForegroundUtils.getSdFreeSpace() < contentLength) {// 空间不够
                            apkEntry.errMsg = getString(R.string.clear_sd_continue);
                        } else {
                            apkEntry.errMsg = getString(R.string.insert_internal_continue);
                        }
                        msg.obj = apkEntry;
                        msg.what = apkEntry.status;
                        handler.sendMessage(msg);
                        return;
                    }
                    // Checks the free space of the temp file's own partition, and deletes the
                    // empty file before reporting.
                    if (apkEntry.apkFile.getFreeSpace() < contentLength) { // 空间不足
                        apkEntry.apkFile.delete();
                        Message msg = handler.obtainMessage();
                        apkEntry.status = 3;
                        apkEntry.errMsg = getString(R.string.clear_sd);
                        msg.obj = apkEntry;
                        msg.what = apkEntry.status;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                apkEntry.apkFile.deleteOnExit();
                fos = new FileOutputStream(apkEntry.apkFile);
                byte[] data = new byte[1024 * 10];
                int len = -1;
                long readCount = 0;
                int past = 0;
                int percent = 0;
                while ((len = is.read(data)) != -1) {
                    fos.write(data, 0, len);
                    readCount += len;
                    // readCount is a long, so readCount * 100 does not overflow for large files.
                    // With contentLength 2,000,000, one 10,240-byte read gives 1,024,000 /
                    // 2,000,000 = 0 and nothing is posted; after twenty reads (204,800 bytes) it
                    // is 10.
                    percent = (int) (readCount * 100 / contentLength);

                    // A Message is posted only when the whole percent rises, so about a hundred
                    // progress updates at most reach handler, whatever the file size.
                    if (percent > past) {

                        past = percent;

                        Message msg = handler.obtainMessage();
                        // Written onto the shared entry before sending; handler reads progress
                        // from the entry, not from the Message.
                        apkEntry.status = 1;
                        apkEntry.progress = past;
                        msg.obj = apkEntry;
                        msg.what = apkEntry.status;
                        handler.sendMessage(msg);
                    }
                }
                fos.flush();
                // Set only after the whole stream has been written and flushed; handler then
                // builds the install intent from apkFile.
                apkEntry.status = 2;
            } else {
                throw new RuntimeException("stream ins null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apkEntry.status = 3;
            // Any failure here, including timeouts, bad responses and write errors, gets a generic
            // retry message.
            apkEntry.errMsg = getString(R.string.download_err_retry);
        } finally {
            // Both streams are closed whichever path was taken, and close failures are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        }

        // Reports the final status, 2 or 3, to handler, which then installs or shows the retry
        // notification and may stop the service.
        Message msg = handler.obtainMessage();
        msg.obj = apkEntry;
        msg.what = apkEntry.status;
        handler.sendMessage(msg);
    }

}
