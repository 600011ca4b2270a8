/*
 * Downloads installer packages for a fixed set of sources on a background thread and reports
 * progress and results through notifications. A client binds through IDownloadService and calls
 * startDownload with a source id and URL. The worker thread streams the response into a file and
 * posts Messages to handler, each carrying the ApkSource with its status code as what. On the main
 * thread, handler redraws the progress notification, then opens the installer, posts a completion
 * notification, or posts a failure notification that restarts the download through onStartCommand.
 * All per-download state lives on the shared enum constants, and the downloads map decides when
 * the service stops itself.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.SdCardUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载应用安装包并在通知栏显示进度的服务
 */
public class DownloadApkService extends Service {
    /**
     * 应用类型
     */
    public static enum ApkSource {
        /**
         * Each constant pairs a source id with its own notifyId from 100 to 103, so different
         * sources never replace each other's notifications; the url given here is only a default
         * until startDownload sets one.
         */
        MIAOPAI(1, R.drawable.app_icon, R.string.app_name, 100, "http://www.video-app.example/download", "app_video_temp"),
        MIAOPAI_LIVE(2, R.drawable.miaopai_live_icon, R.string.miaopai_live_dialog_title, 101, "http://m.video-app.example/v/live_download", "app_live_temp"),
        XIAOKAXIU(3, R.drawable.xkx_icon, R.string.xkx_dialog_title, 102, "http://download.clip-app.example/download/clip-app/video-app.apk", "app_clip_temp"),
        YI_LIVE(4, R.drawable.miaopai_live_main, R.string.videoFunctionTypeLive, 103, "http://m.live-app.example/download/live-app.php", "app_stream_temp");

        /**
         * Only the fixed description is set here; progress, apkFile, status and message are filled
         * in while a download runs.
         */
        private ApkSource(int id, int iconRes, int titleRes, int notifyId, String url, String tempPrefix) {
            this.id = id;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.notifyId = notifyId;
            this.url = url;
            this.tempPrefix = tempPrefix;
        }

        /**
         * Matched against apkID in findSource, used as the key of the notifications map and sent
         * back as the "type" extra of a retry intent.
         */
        public int id;

        /**
         * Written by the download thread and read by handler on the main thread; holds a whole
         * percentage from 0 to 100.
         */
        public volatile int progress;

        /**
         * Set by download before any byte is written; handler's completion case takes the MIME
         * type and URI from it.
         */
        public File apkFile;

        /**
         * Replaced by startDownload and used as the key of the downloads map.
         */
        public String url;

        public boolean finished;

        public int iconRes;

        /**
         * Serves as both the notification id and the PendingIntent request code for this source.
         */
        public int notifyId;

        public int titleRes;

        /**
         * 0 未开始，1 下载中，2 下载完成，3 下载失败
         */
        public int status = 0;

        /**
         * When true, handler launches the installer as soon as the file is complete; when false,
         * it posts a notification that opens the installer when tapped.
         */
        public boolean openDirectly = true;

        /**
         * Base name of the output file, for example "app_video_temp" becomes "app_video_temp.apk"
         * on external storage or the prefix passed to File.createTempFile.
         */
        public String tempPrefix;

        /**
         * Failure text for the notification; when empty, handler falls back to R.string.MSG_007.
         */
        public String message;
    }

    private NotificationManager notificationManager;

    private Context context;

    /**
     * Keyed by ApkSource.id, not notifyId, and holds the progress notification so handler can
     * update its RemoteViews in place.
     */
    private Map<Integer, Notification> notifications;
    
    /**
     * Keyed by URL. An entry is added when a download thread starts and is never removed, so
     * allFinished checks every source downloaded during this service's lifetime.
     */
    private Map<String, ApkSource> downloads;

    /**
     * RemoteCallbackList drops callbacks whose client process has died; all of them are released
     * in onDestroy.
     */
    private RemoteCallbackList<DownloadCallback> clientCallbacks = new RemoteCallbackList<DownloadCallback>();

    private IDownloadService.Stub binder = new IDownloadService.Stub() {

        @Override
        public boolean isDownloading(String url) {
            // A download counts as running only with status 1, and download sets that status when
            // it reports its first percent of progress.
            return downloads.get(url) != null && downloads.get(url).status == 1;
        }

        @Override
        public void unregisterCallback(DownloadCallback callback) {
            if (callback != null) {
                clientCallbacks.unregister(callback);
            }
        }

        @Override
        public void registerCallback(DownloadCallback callback) throws RemoteException {
            if (callback != null) {
                clientCallbacks.register(callback);
            }
        }

        @Override
        public void startDownload(int apkID, String url) throws RemoteException {
            // The duplicate check goes by URL, so two source ids that share a URL cannot download
            // at the same time.
            if (!isDownloading(url)) {
                ApkSource apk = findSource(apkID);
                if (apk != null) {
                    // Enum constants are single shared instances, so this new URL stays on the
                    // source for every later use in the process.
                    apk.url = url;
                    // The progress notification is stored in notifications before the thread
                    // starts, so handler can find it when the first progress message arrives.
                    showDownloadNotification(apk);
                    new Thread(){
                        public void run() {
                            download(apk);
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Linear scan over the constants; an unknown id returns null, and startDownload then does
     * nothing.
     */
    private ApkSource findSource(int apkID){
    	for (ApkSource source : ApkSource.values()) {
    		if (apkID == source.id) {
    		    return source;
    		}
    	}
    	return null;
    }
    
    public static String getMimeType(File file) {
        String fName = file.getName();

        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 按扩展名的类型决定MimeType */
        String type = "*";
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    /**
     * 下载进度及结果的通知
     */
    private Handler handler = new Handler() {
        // The Handler is built without a Looper, so it runs on the thread that created the
        // service, the main thread. msg.what is the status code, 1 to 3.
        @Override
        public void handleMessage(Message msg) {
            ApkSource apk = (ApkSource) msg.obj;
            if (apk == null) {
                return;
            }
            Notification notification = notifications.get(apk.id);
            switch (msg.what) {
                case 1: // 下载中
                    // Any percentage above 100 is ignored, so the progress bar never overflows its
                    // maximum of 100.
                    if (apk.progress > 100) {
                        return;
                    }
                    RemoteViews contentView = notification.contentView;
                    if (contentView == null) {
                        return;
                    }
                    contentView.setTextViewText(R.id.rate, apk.progress + "%");
                    contentView.setProgressBar(R.id.progress, 100, apk.progress, false);

                    // Posting under the same notifyId replaces the visible notification with the
                    // updated views.
                    notificationManager.notify(apk.notifyId, notification);
                    break;
                case 2: // 下载完成
                    String type = getMimeType(apk.apkFile);
                    // The activity starts from a Service context, so FLAG_ACTIVITY_NEW_TASK is
                    // required; the progress notification is removed after the installer opens.
                    if (apk.openDirectly) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 执行动作
                        intent.setAction(Intent.ACTION_VIEW);
                        // 执行的数据类型
                        intent.setDataAndType(Uri.fromFile(apk.apkFile), type);
                        startActivity(intent);
                        notificationManager.cancel(apk.notifyId);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk.apkFile), type);
                        // Replaces the progress notification under the same notifyId with one
                        // whose tap opens the downloaded file.
                        PendingIntent pi = PendingIntent
                                .getActivity(context, apk.notifyId, intent, 0);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                                .setAutoCancel(true)
                                .setContentTitle(getResources().getString(apk.titleRes))
                                .setContentText(getResources().getString(R.string.MSG_006))
                                .setContentIntent(pi)
                                .setSmallIcon(apk.iconRes)
                                .setWhen(System.currentTimeMillis())
                                .setOngoing(true);
                        notificationManager.notify(apk.notifyId, mBuilder.build());
                        ToastUtils.showToast(R.string.MSG_005);
                    }
                    // The service stops only when no tracked download still has status 1.
                    if(allFinished()) {
                        stopSelf();
                    }
                    break;
                case 3: // 下载失败，点击通知重新下载
                    // Retry intent that targets this service. FLAG_ACTIVITY_NO_HISTORY is the
                    // marker onStartCommand checks for, and the extras carry the source id and
                    // URL.
                    Intent intent = new Intent(context, DownloadApkService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("type", apk.id);
                    intent.putExtra("url", apk.url);

                    // The request code is notifyId, so each source keeps one retry PendingIntent
                    // of its own.
                    PendingIntent pi = PendingIntent
                            .getService(context, apk.notifyId, intent, 0);
                    String msgError = getResources().getString(R.string.MSG_007);
                    if (StringUtils.isNotEmpty(apk.message)) {
                        msgError = apk.message;
                    }
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setAutoCancel(true)
                            .setContentTitle(getResources().getString(apk.titleRes))
                            .setContentText(msgError)
                            .setContentIntent(pi)
                            .setSmallIcon(apk.iconRes)
                            .setWhen(System.currentTimeMillis())
                            .setOngoing(true);
                    notificationManager.notify(apk.notifyId, mBuilder.build());
                    ToastUtils.showToast(R.string.MSG_007);
                    if(allFinished()) {
                        stopSelf();
                    }
                    break;
            }
        }
    };

    /**
     * The maps are synchronized because binder and worker threads write to them while the main
     * thread reads them.
     */
    public DownloadApkService() {
        super();
        context = this;
        notifications = Collections.synchronizedMap(new HashMap<Integer, Notification>());
        downloads = Collections.synchronizedMap(new HashMap<String, ApkSource>());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager must exist before any binder call, because startDownload uses it through
        // showDownloadNotification.
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every client callback so the list keeps no references after the service is
        // gone.
        clientCallbacks.kill();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents whose flags equal exactly FLAG_ACTIVITY_NO_HISTORY, as built by the failure
        // notification, start a download; any other start command is ignored.
        if (binder != null && intent != null && intent.getFlags() == Intent.FLAG_ACTIVITY_NO_HISTORY) {
            int type = intent.getIntExtra("type", 0);
            String url = intent.getStringExtra("url");
            // A retry without a URL returns at once and starts nothing.
            if(!StringUtils.isNotEmpty(url)) {
                return super.onStartCommand(intent, flags, startId);
            }
            try {
                // Calls the Stub directly in the same process, so the same duplicate-URL check
                // applies to retries.
                binder.startDownload(type, url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 显示正在下载时的通知面板
     */
    @SuppressWarnings("deprecation")
    private void showDownloadNotification(ApkSource apk) {
        // Builds an ongoing notification with a custom layout showing the source's icon, its
        // title, "0%" and an empty bar out of 100. The content PendingIntent wraps an empty
        // Intent, and FLAG_CANCEL_CURRENT replaces any earlier one with the same request code.
        int icon = apk.iconRes;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(icon).setTicker(getResources().getString(R.string.MSG_008))
                .setOngoing(true).setAutoCancel(false);
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.download_notification_layout);
        contentView.setImageViewResource(R.id.imageView, icon);
        contentView.setTextViewText(R.id.txtName, getResources().getString(apk.titleRes));
        contentView.setTextViewText(R.id.rate, "0%");
        contentView.setProgressBar(R.id.progress, 100, 0, false);
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, apk.notifyId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(contentIntent).setContent(contentView);
        Notification notification = mBuilder.build();
        notificationManager.notify(apk.notifyId, notification);
        notifications.put(apk.id, notification);
    }

    /**
     * 是否全部下载完成
     */
    private boolean allFinished() {
        // Returns true for an empty map, and false as soon as any download has status 1.
        boolean result = true;
        for(ApkSource apk : downloads.values()) {
            if(apk.status == 1) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * 执行下载
     */
    private void download(ApkSource apk) {

        HttpGet httpGet;
        InputStream ins = null;
        
        FileOutputStream fos = null;
        // Registered under its URL before connecting, so allFinished and isDownloading can see
        // this source from now on.
        downloads.put(apk.url, apk);
        try {
            // HttpURLConnection follows redirects automatically but never across protocols. A
            // redirect from http to https therefore comes back here as a 301 or 302 with a
            // Location header.
            HttpURLConnection conn = (HttpURLConnection) new URL(apk.url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();
            String Location = conn.getHeaderField("Location");
            URL url = null;
            URI uri = null;
            if (StringUtils.isNotEmpty(Location)) {
                url = new URL(Location);
                uri = url.toURI();
            }
            int total = 0;
            // For a 301 or 302 pointing at https, the file is fetched again with an Apache
            // HttpClient using 30-second timeouts. Every other response is read from the original
            // connection.
            if (conn.getResponseCode() == 301 || conn.getResponseCode() == 302) {
                if (url != null && uri != null && "https".equals(uri.getScheme().toLowerCase())) {
                    HttpParams connetionParams = new BasicHttpParams();
                    int timeoutConnection = 30000;
                    HttpConnectionParams.setConnectionTimeout(connetionParams, timeoutConnection);
                    int timeoutSocket = 30000;
                    HttpConnectionParams.setSoTimeout(connetionParams, timeoutSocket);
                    HttpConnectionParams.setTcpNoDelay(connetionParams, true);
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory
                            .getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", SSLSocketFactory
                            .getSocketFactory(), 443));
                    ClientConnectionManager manager = new ThreadSafeClientConnManager(
                            connetionParams, schemeRegistry);
                    HttpClient httpClient = new DefaultHttpClient(manager, connetionParams);
                    httpGet = new HttpGet(uri);
                    HttpResponse res = httpClient.execute(httpGet);
                    HttpEntity entity = res.getEntity();
                    ins = entity.getContent();
                    // The content length is -1 when the server does not send it.
                    total = (int) entity.getContentLength();
                } else {
                    total = conn.getContentLength();
                    ins = conn.getInputStream();
                }
            } else {
                total = conn.getContentLength();
                ins = conn.getInputStream();
            }
            // A missing stream becomes an exception, which the catch below turns into status 3
            // with the generic retry message.
            if (ins == null) {
                throw new RuntimeException("stream ins null");
            }
            // External storage is used when present and its free size is larger than total.
            // Otherwise the file goes to the default temporary directory.
            if(SdCardUtils.hasSdCard() && SdCardUtils.getAvailableSize() > total) {
                apk.apkFile = FileUtils.getDownloadFile(context, apk.tempPrefix + ".apk");
            } else {
                try {
                    apk.apkFile = File.createTempFile(apk.tempPrefix, ".apk");
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    apk.status = 3;
                    if (!SdCardUtils.hasSdCard()) {
                        apk.message = getString(R.string.insert_sd_continue);
                    } else if(SdCardUtils.getAvailableSize() < total) {
                        apk.message = getString(R.string.clear_sd_continue);
                    } else {
                        apk.message = getString(R.string.insert_internal_continue);
                    }
                    msg.obj = apk;
                    msg.what = apk.status;
                    handler.sendMessage(msg);
                    return;
                }
                // When the temporary partition has too little room, the empty file is removed and
                // the clear-storage message is reported.
                if (apk.apkFile.getFreeSpace() < total) {
                    apk.apkFile.delete();
                    Message msg = handler.obtainMessage();
                    apk.status = 3;
                    apk.message = getString(R.string.clear_sd);
                    msg.obj = apk;
                    msg.what = apk.status;
                    handler.sendMessage(msg);
                    return;
                }
            }

            // Marks the file for deletion when the VM exits.
            apk.apkFile.deleteOnExit();
            fos = new FileOutputStream(apk.apkFile);
            long count = 0;
            byte buf[] = new byte[1024 * 10];
            long precent = 0;
            // Reads in 10 KB chunks until read returns -1. The percentage is count*100/total
            // computed in long, and a message goes out only when the whole percent rises, so at
            // most about 100 messages are sent. For example, with total 2,000,000 the first
            // message comes once count reaches 20,000, giving progress 1.
            do {
                int numread = ins.read(buf);
                count += numread;
                if (numread == -1) {
                    break;
                }
                if (numread > 0) {
                    fos.write(buf, 0, numread);
                    if (precent < (int) ((count * 100l) / total)) {
                        precent = (int) ((count * 100l) / total);

                        Message msg = handler.obtainMessage();
                        // Setting status 1 here is the point where isDownloading starts to report
                        // this URL.
                        apk.status = 1;
                        apk.progress = (int) precent;
                        msg.obj = apk;
                        msg.what = apk.status;
                        handler.sendMessage(msg);
                    }
                }
            } while (true);

            // Status 2 is set only after the loop ends and the data is flushed; the streams are
            // closed in finally.
            fos.flush();
            apk.status = 2;
        } catch (Exception e) {
            e.printStackTrace();
            apk.status = 3;
            apk.message = getString(R.string.download_err_retry);
        } finally {
            // Close errors are ignored so that the final status message is still sent.
            try {
                if (ins != null) {
                    ins.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

            }

        }

        // Sends status 2 or 3 to handler, which shows the completion or retry notification.
        Message msg = handler.obtainMessage();
        msg.obj = apk;
        msg.what = apk.status;
        handler.sendMessage(msg);
    }
}
