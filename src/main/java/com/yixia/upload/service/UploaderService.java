/*
 * Keeps one upload record per video path in the upload content provider and runs the uploads for
 * those records on a single background thread. Requests arrive either as start intents (dotype 0
 * adds, dotype 1 removes) or as direct calls through LocalBinder. enqueueUpload looks up or
 * inserts the record and hands it to startUploadTask, which builds a PutObjectRequest and submits
 * an UploadTask to the shared UploadTaskQueue. Progress and error callbacks write status changes
 * back to the record matched by the video path and send the "com.yixia.vcamera.upload.broadcast"
 * intent. stopAllUploads discards the queue, so the next upload lazily creates a fresh one.
 */
package com.yixia.upload.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.yixia.upload.FileLogger;
import com.yixia.upload.UserSession;
import com.yixia.upload.core.listener.UploadErrorListener;
import com.yixia.upload.core.listener.UploadListener;
import com.yixia.upload.task.UploadTask;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploaderService extends Service {

    private volatile boolean running;
    private ContentResolver resolver;


    /**
     * Created lazily by startUploadTask and set to null by stopAllUploads; callers check it for
     * null before use.
     */
    private UploadTaskQueue uploadQueue;

    /**
     * Returned from onBind so that a bound client can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();
    private FileLogger logger;

    @Override
    public void onCreate() {
        super.onCreate();
        resolver = getContentResolver();
        // Logger that enqueueUpload writes progress markers to.
        logger = new FileLogger("log_upload.log");
        IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        
        // Clears anything left from an earlier run: records with status 1, 4 or 2 are set to 3,
        // and no queue exists yet to shut down.
        running = true;
        // 停止所有上传
        stopAllUploads(true);
    }

    @Override
    public void onDestroy() {
        running = false;
        // Stops the running and waiting tasks and marks their records as suspended (status 3)
        // before the service goes away.
        stopAllUploads(true);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // A missing "dotype" extra defaults to -1 and, like any value other than 0 or 1, does
            // nothing.
            switch (intent.getIntExtra("dotype", -1)) {
                // Unset width and height extras default to 480, unset duration and targetStatus to
                // 0, and unset booleans to false.
                case 0: {
                    /**
                     * 添加上传
                     */
                    enqueueUpload(intent.getStringExtra("key"), intent.getStringExtra("videoPath"), intent.getStringExtra("coverPath"),
                            intent.getIntExtra("duration", 0), intent.getStringExtra("suid"), intent.getIntExtra("targetStatus", 0),
                            intent.getStringExtra("location"), intent.getStringExtra("locationText"), intent.getStringExtra("themeInfo"),
                            intent.getStringExtra("title"), intent.getBooleanExtra("isImportVideo", false),
                            intent.getStringExtra("importVideoSrcPath"), intent.getStringExtra("topic"), intent.getIntExtra("width", 480),
                            intent.getIntExtra("height", 480), intent.getStringExtra("channelformatjson"), intent.getStringExtra("xindongfang"),
                            intent.getBooleanExtra("weiboweika", false), intent.getStringExtra("desc"));
                    break;
                }
                case 1: {
                    // Removal is keyed only by the video path; the other extras are ignored.
                    removeUpload(intent.getStringExtra("videoPath"));
                    break;
                }
            }
        }
    }

    /**
     * Returns true once both paths are non-empty, whichever branch runs, and false otherwise. An
     * existing record found by its _data column is reused and may be resumed; if there is none, a
     * new record is inserted and queued. The whole lookup-and-start runs under the service lock,
     * so two calls for the same path cannot both miss the lookup and insert twice.
     */
    public boolean enqueueUpload(String key, String videoPath, String coverPath, int duration, String suid, int targetStatus,
            String location, String locationText, String themeInfo, String remark, boolean isImportVideo, String importVideoSrcPath,
            String topic, int width, int height, String channelformatjson, String xindongfang, boolean weiboweika, String desc) {
        boolean result = false;
        logger.begin();
        if (!StringUtils2.isEmpty(videoPath) && !StringUtils2.isEmpty(coverPath)) {

            logger.log("start");
            synchronized (this) {
                // Matches records by the _data column, which holds the video path.
                String selection = MediaStore.Video.Media.DATA + "=?";
                Cursor cr = resolver.query(UploaderProvider.contentUri, new String[] { "key",
                        "_data", "upload_id", "thumb",
                        "duration", "created_time",
                        "upload_scid", "upload_number", MediaStore.Audio.Media._ID,
                        "col_upload_target_status", "col_upload_status", "status",
                        "upload_really", "col_upload_suid", "upload_part_size",
                        "upload_base_storage", "video_upload_status",
                        "image_upload_status", "upload_send_weibo_content" },
                        selection, new String[] { videoPath }, null);

                // Existing record: the paths, task id, object key, progress count and part size
                // come from the stored row, not from the arguments.
                if (cr.moveToFirst()) {
                    String videoPathStr = cr.getString(1);
                    String taskId = cr.getString(2);
                    String coverPathStr = cr.getString(3);
                    // Creation time is reset to now, not read from the row.
                    long createTime = System.currentTimeMillis();
                    String scidStr = cr.getString(6);
                    int uploadNumber = cr.getInt(7);
                    long id = cr.getLong(8);
                    int mTargetStatus = cr.getInt(cr.getColumnIndex("col_upload_target_status"));
                    int mCurrentStatus = cr.getInt(cr.getColumnIndex("status"));

                    int mUploadState = cr.getInt(cr.getColumnIndex("col_upload_status"));
                    int mUploadResult = cr.getInt(cr.getColumnIndex("upload_really"));
                    int partSize = cr.getInt(cr.getColumnIndex("upload_part_size"));
                    int mVideoUploadStatus = cr.getInt(cr.getColumnIndex("video_upload_status"));
                    int mImageUploadStatus = cr.getInt(cr.getColumnIndex("image_upload_status"));

                    String mSuidStr = cr.getString(cr.getColumnIndex("col_upload_suid"));
                    String metaDataStr = cr.getString(cr.getColumnIndex("upload_base_storage"));

                    cr.close();

                    // Marks the record as freshly enqueued: status flags reset and the new suid
                    // stored.
                    ContentValues values = new ContentValues();
                    values.put("created_time", createTime);
                    values.put("col_upload_suid", suid);
                    values.put("col_upload_status", 0);
                    values.put("upload_faild_show_dialog", 0);
                    if (StringUtils2.isNotEmpty(themeInfo)) {
                        values.put("upload_theme", themeInfo);
                    }
                    // Writing back an existing 200 is a no-op on its own, but it keeps these two
                    // columns in the same update as the other values.
                    if (mVideoUploadStatus == 200) {
                        values.put("video_upload_status", 200);
                    }
                    if (mImageUploadStatus == 200) {
                        values.put("image_upload_status", 200);
                    }
                    // A stopped (2) or suspended (3) record is moved to status 4 before it is
                    // restarted.
                    if (mCurrentStatus == 3 || mCurrentStatus == 2) {
                        values.put("status", 4);
                    }
                    // A record with status 0 is left unchanged and, unless its target status is 3,
                    // is not queued again.
                    if (mCurrentStatus != 0) {
                        resolver.update(ContentUris.withAppendedId(UploaderProvider.contentUri, id), values, null, null);
                    }
                    // mCurrentStatus still holds the value read from the row, so a row at status 3
                    // with target 3 takes this branch even though status 4 was just written. It is
                    // resumed with resume=true, while the else branch queues with resume=false.
                    if (mTargetStatus == 3 && mCurrentStatus != 4) {
                        startUploadTask(key, videoPathStr, coverPathStr, taskId, duration, createTime, scidStr, uploadNumber, true, partSize,
                                metaDataStr, mTargetStatus, remark, isImportVideo, importVideoSrcPath, location, locationText, topic,
                                width, height, channelformatjson, xindongfang, weiboweika, desc);
                        result = true;
                    } else {
                        if (mCurrentStatus != 0) {
                            queueUpload(key, videoPathStr, coverPathStr, taskId, duration, createTime, scidStr, uploadNumber, partSize,
                                    metaDataStr, mTargetStatus, remark, isImportVideo, importVideoSrcPath, location, locationText, topic,
                                    width, height, channelformatjson, xindongfang, weiboweika, desc);
                        }
                        result = true;
                    }
                } else {
                    // No record for this path: the cursor is closed before the insert below.
                    if (cr != null && !cr.isClosed())
                        cr.close();

                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("duration", duration);
                    values.put("_data", videoPath);
                    // Null location strings become empty strings, both in the stored row and in
                    // the values passed to the upload.
                    String locationStr = location == null ? "" : location;
                    values.put("upload_location", locationStr);
                    String locationTextStr = locationText == null ? "" : locationText;
                    values.put("upload_location_text", locationTextStr);
                    values.put("thumb", coverPath);
                    values.put("col_upload_suid", suid);
                    values.put("access_token", UserSession.getAccessToken());
                    values.put("upload_number", 0);
                    values.put("col_upload_status", 0);
                    values.put("upload_complate_show_dialog", 0);
                    values.put("upload_faild_show_dialog", 0);
                    values.put("col_upload_target_status", targetStatus);
                    values.put("upload_really", 0);
                    values.put("upload_theme", themeInfo);
                    values.put("upload_first", 0);
                    values.put("image_upload_status", 0);
                    // A failed insert is swallowed, and the upload below is still queued.
                    try {
                        resolver.insert(UploaderProvider.contentUri, values);
                    } catch (Exception e) {
                    }
                    // 有网络时才上传
                    if (isNetworkAvailable(getApplicationContext())) {
                        logger.log("start.uploadS3=");
                        // A new upload has no task id, no object key and zero progress;
                        // startUploadTask sets task id and object key on the request only when
                        // they are present.
                        queueUpload(key, videoPath, coverPath, null, duration, System.currentTimeMillis(), null, 0, 0, "", targetStatus,
                                remark, isImportVideo, importVideoSrcPath, locationStr, locationTextStr, topic, width, height,
                                channelformatjson, xindongfang, weiboweika, desc);
                    }
                    result = true;
                }
            }

        }

        return result;
    }

    /**
     * described：取消上传并删除上传记录
     * 
     * @param videoPath
     */
    public void removeUpload(String videoPath) {
        // An empty path or one without a record does nothing; no broadcast is sent in that case.
        if (StringUtils2.isNotEmpty(videoPath)) {
            String selection = MediaStore.Video.Media.DATA + "=?";
            Cursor cursor = resolver.query(UploaderProvider.contentUri, new String[] { MediaStore.Audio.Media._ID,
                    "upload_scid", "created_time", "upload_number",
                    "status" }, selection, new String[] { videoPath }, null);
            // Order matters: the running task is cancelled first, then the row is deleted, then
            // listeners are told the count of remaining tasks.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                String scid = cursor.getString(1);
                // Elapsed seconds since the stored creation time; for example, 90500 ms elapsed
                // gives 90.
                int createTime = (int) ((System.currentTimeMillis() - cursor.getLong(2)) / 1000);
                // Each counted part is 131072 bytes, so 3 parts give 393216.
                long uploadSize = cursor.getInt(3) * 131072;
                int status = cursor.getInt(4);
                File videoFile = new File(videoPath);
                long videoSize = videoFile.length();
                cursor.close();
                if (uploadQueue != null)
                    uploadQueue.cancelTask(videoPath);

                if (resolver != null)
                    resolver.delete(ContentUris.withAppendedId(UploaderProvider.contentUri, id), null, null);

                Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
                intent.putExtra("type", 108);
                // Reports 0 when no queue exists, for example right after stopAllUploads.
                intent.putExtra("size", uploadQueue != null ? uploadQueue.tasks.size() : 0);
                intent.putExtra("path", videoPath);
                sendBroadcast(intent);
            }

            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * 停止所有上传
     */
    public boolean stopAllUploads(boolean isSuspend) {
        // Returns true only when at least one record with status 1, 4 or 2 was changed; an
        // exception from the update is swallowed and yields false.
        boolean result = false;
        synchronized (this) {
            // 停止正在上传的上传的任务
            if (uploadQueue != null)
                uploadQueue.shutdown();
            // Clearing the reference makes the next startUploadTask build a new queue, since a
            // shut-down executor cannot accept work.
            uploadQueue = null;
            // 停止等待的任务
            ContentValues values = new ContentValues();
            // isSuspend=true writes status 3, otherwise 2, the same two values the error listener
            // writes for -203 (2) and other errors (3).
            if (isSuspend)
                values.put("status", 3);
            else
                values.put("status", 2);

            try {
                if (resolver != null && resolver.update(UploaderProvider.contentUri, values,
                        "status in (1,4,2)", null) > 0) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Starts a new upload with resume=false; enqueueUpload uses startUploadTask directly only when
     * resuming a record with target status 3.
     */
    private void queueUpload(String key, String videoPath, String coverPath, String taskId, int duration, long createTime, String scid,
            int uploadNumber, int partSize, String mChuanQeuData, int mTargetStatus, String remark, boolean isImportVideo,
            String importVideoSrcPath, String location, String locationText, String topic, int width, int height,
            String channelformatjson, String xindongfang, boolean weiboweika, String desc) {
        startUploadTask(key, videoPath, coverPath, taskId, duration, createTime, scid, uploadNumber, false, partSize, mChuanQeuData,
                mTargetStatus, remark, isImportVideo, importVideoSrcPath, location, locationText, topic, width, height, channelformatjson,
                xindongfang, weiboweika, desc);
    }

    /**
     * Does nothing unless Wi-Fi is connected or the stored network mode is 1, so a queued request
     * can be silently skipped on mobile data. Otherwise it fills a PutObjectRequest from the
     * arguments, attaches a progress listener and an error listener, and submits an UploadTask
     * keyed by the video path.
     */
    private void startUploadTask(String key, final String videoPath, String coverPath, String taskId, int duration, long createTime,
            String scid, int uploadNumber, boolean resume, int partSize, String mChuanQeuData, int mTargetStatus, String remark,
            boolean isImportVideo, String importVideoSrcPath, String location, String locationText, String topic, int width, int height,
            String channelformatjson, String xindongfang, boolean weiboweika, String desc) {

        // wifi下或用户设置允许时才上传
        if (isWifiConnected() || UserSession.getUploadNetworkMode() == 1) {
            // Both callbacks update the record matched by this selection and path, so they keep
            // working after the enqueue call returns.
            final String selection = MediaStore.Video.Media.DATA + "=?";
            final String[] vps = new String[] { videoPath };
            if (uploadQueue == null) {
                uploadQueue = new UploadTaskQueue();
            }
            final String _key = key;
            final String path = videoPath;
            PutObjectRequest request = new PutObjectRequest(key, videoPath, createTime, mTargetStatus, isImportVideo, location,
                    locationText, topic, width, height);

            // The arguments are passed to the request setters exactly as shown here, and
            // UploadTask reads them back from the request.
            request.setRetryCount(duration);
            request.setServerUrl(coverPath);
            request.setProgress(uploadNumber);
            request.setChunkSize(partSize);
            request.setStorageType(mChuanQeuData);
            request.setRemark(remark);
            request.setUploadToken(importVideoSrcPath);
            request.setRegion(channelformatjson);
            request.setContentType(xindongfang);

            if (taskId != null)
                request.setTaskId(taskId);
            // An empty stored object key is treated as absent.
            if (scid != null && !scid.equals(""))
                request.setObjectKey(scid);

            request.setEnabled(weiboweika);
            request.setBucket(desc);
            // 进度比率
            UploadListener listener = new UploadListener() {
                @Override
                public boolean onUpload(int type, long ext, Object thumb, Object mediaUrl) {
                    ContentValues values = new ContentValues();
                    Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
                    intent.putExtra("type", type);
                    intent.putExtra("path", path);
                    intent.putExtra("ext", ext);
                    intent.putExtra("key", _key);
                    // Reads uploadQueue directly, so the queue must still exist when a callback
                    // fires.
                    intent.putExtra("size", uploadQueue.tasks.size());
                    switch (type) {
                        case 100: {
                            intent.putExtra("status", 1);
                            break;
                        }
                        case 102: {

                            values.put("status", 1);
                            values.put("upload_rate", (int) ext);
                            intent.putExtra("upload_rate", (int) ext);
                            intent.putExtra("status", 1);
                            break;
                        }
                        case 103: {
                            // Completion first reports itself as progress 101 with 100, which
                            // stores percent 100 and sends that broadcast, before recording status
                            // 0.
                            onUpload(101, 100L, null, null);
                            values.put("status", 0);
                            intent.putExtra("status", 0);
                            // The thumbnail and media URL are added only when a thumbnail is
                            // given, and mediaUrl is then also expected to be non-null.
                            if (thumb != null) {
                                intent.putExtra("upload_thumb", thumb.toString());
                                intent.putExtra("media_url", mediaUrl.toString());
                            }
                            // 上传完成 删除上传列表
                            if (uploadQueue != null)
                                uploadQueue.remove(path);
                            break;
                        }
                        case 104: {
                            intent.putExtra("status", 1);
                            break;
                        }
                        case 107: {
                            intent.putExtra("upload_number", 0);
                            break;
                        }
                        case 101: {
                            values.put("status", 1);
                            values.put("percent", (int) ext);
                            intent.putExtra("status", 1);
                            break;
                        }
                    }
                    // Type 104 sets status 1 on the intent but is never broadcast.
                    if (type != 104)
                        sendBroadcast(intent);
                    if (resolver != null)
                        resolver.update(UploaderProvider.contentUri, values, selection, vps);
                    return true;
                }
            };

            // 设置回掉
            request.setOptions(new UploadErrorListener() {
                @Override
                public boolean onError(int error, long ext) {
                    Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
                    intent.putExtra("ext", ext);
                    intent.putExtra("type", error);
                    intent.putExtra("path", path);
                    intent.putExtra("key", key);
                    ContentValues values = new ContentValues();
                    switch (error) {
                        case -203: {
                            values.put("status", 2);
                            intent.putExtra("status", 2);
                            break;
                        }
                        default: {
                            values.put("status", 3);
                            intent.putExtra("status", 3);
                            break;
                        }
                    }
                    values.put("upload_faild_show_dialog", 0);

                    if (resolver != null) {
                        resolver.update(UploaderProvider.contentUri, values, selection, vps);
                    }
                    sendBroadcast(intent);

                    if (uploadQueue != null) {
                        uploadQueue.cancelTask(path);
                    }

                    return true;
                }
            });

            request.setListener(listener);
            // 上传
            Runnable task = new UploadTask(request, getApplicationContext(), resolver, videoPath, resume);
            // The video path is the queue key, so cancelTask and remove can find this task by the
            // same path that the record is stored under.
            uploadQueue.submit(task, videoPath);
        }
    }

    /**
     * describe: 上传任务队列,单线程池， 可停止指定任务，可停止所有任务
     * 
     */
    private static class UploadTaskQueue {
        private ExecutorService executor;
        private HashMap<String, Future<Runnable>> tasks;
        private boolean closed = false;

        public UploadTaskQueue() {
            // Initial capacity only; the map grows as needed.
            tasks = new HashMap<String, Future<Runnable>>(6);
            executor = Executors.newSingleThreadExecutor();
        }

        @SuppressWarnings("unchecked")
        public void submit(Runnable task, String key) {
            synchronized (this) {
                // Submitting the same path again replaces the stored future; the earlier task
                // stays in the executor but can no longer be cancelled by path.
                tasks.put(key, executor.submit(task, task));
            }
        }

        public void remove(String videoPath) {
            // Called from the completion callback, so the finished task's entry is dropped without
            // cancelling anything.
            if (tasks.containsKey(videoPath)) {
                tasks.remove(videoPath);
            }
            Set<Map.Entry<String, Future<Runnable>>> itemSet = tasks.entrySet();
            for (Map.Entry<String, Future<Runnable>> entryItem : itemSet) {

            }
        }

        /**
         * Returns false when no task is stored under the path. Otherwise cancel(true) interrupts
         * the task if it is running, or stops it from starting if it is still waiting.
         */
        public boolean cancelTask(String videoPath) {
            boolean result = false;
            if (tasks.containsKey(videoPath)) {
                tasks.get(videoPath).cancel(true);
                tasks.remove(videoPath);
                result = true;
            }
            return result;
        }

        public void shutdown() {
            synchronized (this) {
                // The closed flag lets repeated calls, for example from onCreate and onDestroy,
                // act only once.
                if (!closed) {
                    tasks.clear();
                    executor.shutdownNow();
                    closed = true;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /**
     * True only when the Wi-Fi network is connected; other connected networks do not count here.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * True when any network reported by ConnectivityManager is connected; a missing manager, a
     * null list or an exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            try {
                NetworkInfo[] info = manager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Lets a client bound in the same process call enqueueUpload, removeUpload and stopAllUploads
     * directly instead of sending intents.
     */
    public class LocalBinder extends Binder {
        public UploaderService getService() {
            return UploaderService.this;
        }
    }

}
