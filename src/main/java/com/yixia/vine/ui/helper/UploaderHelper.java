/*
 * Keeps per-video upload rows in the UploaderProvider content table in step with the server: it
 * lists rows that still need work, applies the chosen visibility remotely, posts the chosen shares
 * and deletes finished rows. saveUploaderStatus stores the caption, share flags, location and
 * target visibility for a path and resets col_upload_status to 0. Later, sendWeibo reads that row,
 * either called directly or through checkUploaderStatus and sendWeiboTask. It calls
 * modifyUploaderVideoStatus when col_upload_status differs from col_upload_target_status, copies
 * the target over on success, removes the thumbnail and working directory, shares public videos,
 * writes the flags back and broadcasts type 105. sendPostThreadStarterComment handles the row in
 * the same way and then posts an open-thread request. Shared state is the static content,
 * missionMsg and missionPrice fields, while LOCK serializes sendWeibo.
 */
package com.yixia.vine.ui.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.ListView;

import com.yixia.camera.LogHelper;
import com.yixia.camera.upload.internal.UploadRunnable;
import com.yixia.camera.upload.model.UploadModifyResult;
import com.yixia.camera.upload.provider.UploaderProvider;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.commom.CommonUserManager;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POChannel;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.utils.ArrayUtils;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.NotificationUtil;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类名称：UploaderHelper
 * 类描述：视频上传助手
 */
public class UploaderHelper {

    // 视频的权限【未上传】
    public static final int VIDEO_TYPE_TEMP = 0;
    // 视频的权限【私有】
    public static final int VIDEO_TYPE_PRIVATE_SELF = -1;
    // 视频的权限【粉丝可见】
    public static final int VIDEO_TYPE_PRIVATE_FANS = 1;
    // 视频的权限【公开】
    public static final int VIDEO_TYPE_PUBLIC = 2;


    /**
     * Monitor held for the whole body of sendWeibo, so only one row at a time is read, changed
     * remotely and written back there. The synchronized static methods lock the class object
     * instead, so they are not excluded by it.
     */
    private static final Object LOCK = new Object();

    /**
     * Caption of the row last read by sendWeibo. It is written inside the LOCK block and then
     * passed to the modify call and the share helpers. Parameters and locals named content in
     * other methods shadow this field.
     */
    private static String content = "";

    /**
     * Returns upload rows of user suid that still need work, oldest first, as POUpload objects
     * bound to mListView. A row is kept only when its thumb and _data files both exist and it
     * still has a share flag at 1, a non-public target or a visibility not yet applied. Returns an
     * empty list when context, its resolver or suid is missing.
     */
    public static ArrayList<POUpload> getUploading(Context context, ListView mListView, String accessToken, int max, String suid) {
        ArrayList<POUpload> result = new ArrayList<>();
        if ((context != null) && (context.getContentResolver() != null) && (StringUtils.isNotEmpty(suid))) {
            ContentResolver resolver = context.getContentResolver();
            // The selection drops targets 0 and 3 and keeps rows whose status is not 0 or whose
            // applied visibility differs from the target. For example, status 0 with
            // col_upload_status 2 and target 2 is dropped here, while status 0 with
            // col_upload_status 0 and target 1 is returned.
            Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_data", "thumb", "status", "percent", "_id", "duration", "upload_send_weibo_sina", "upload_send_weibo_tencent", "upload_send_weibo_renren", "col_upload_target_status", "col_upload_status"},
                    "col_upload_suid = ? AND col_upload_target_status not in ( 0,3) AND (status <> 0 OR col_upload_status <> col_upload_target_status )",
                    new String[]{suid}, "created_time ASC");
            Logger.e("[UploaderHelper]getUploading1..." + cursor.getCount());
            while (cursor.moveToNext()) {
                // The first four values are read by position, so those columns must stay first in
                // the projection; the later ones are looked up by name.
                String path = cursor.getString(0);
                String thumb = cursor.getString(1);
                int status = cursor.getInt(2);
                int percent = cursor.getInt(3);
                cursor.getLong(4);
                int sendWeibo = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_sina"));
                int sendTencent = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_tencent"));
                int sendRenren = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_renren"));
                int videoTargetStauts = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
                int videoStauts = cursor.getInt(cursor.getColumnIndex("col_upload_status"));
                POUpload upload = new POUpload(context, mListView);
                upload._data = path;
                upload.thumb = thumb;
                upload.status = status;
                upload.percent = percent;
                Logger.e("[UploaderHelper]getUploading...sendWeibo:" + sendWeibo + " videoStauts:" + videoTargetStauts);
                // A row whose thumbnail or video file is gone is skipped without touching the
                // table.
                if ((new File(thumb).exists()) && (new File(path).exists())) {

                    // Filters again in Java: a public target that is already applied and has all
                    // three flags at 0 is not listed even if its status column is non-zero. For
                    // example, flags 0/0/0 with target 2 and applied status 2 is hidden, while the
                    // same row with the renren flag at 1 is shown.
                    if ((sendWeibo == 1) || (sendTencent == 1) || (sendRenren == 1)
                            || (videoTargetStauts != VIDEO_TYPE_PUBLIC) || (videoStauts != videoTargetStauts)) {
                        result.add(upload);
                    }
                }
                // With max of 1 the loop stops after the first queried row whether or not that row
                // was added, so the list has at most one element and may be empty. Any other value
                // of max sets no limit.
                if (max == 1) {
                    break;
                }
            }
            cursor.close();
        }
        Logger.e("[UploaderHelper]getUploading2..." + result.size());
        return result;
    }

    /**
     * Collects the paths of this user's finished uploads (status 0) whose target is not 0 or 3 and
     * that still need a visibility change or have a share flag at 1. It hands them to
     * sendWeiboTask as one background job. The resolver comes from the application context; the
     * activity is only forwarded for the later UI work.
     */
    public static synchronized void checkUploaderStatus(final Activity context, final String access_token, String suid) {
        if ((VineApplication.getContext() != null) && (VineApplication.getContext().getContentResolver() != null)) {
            ContentResolver resolver = VineApplication.getContext().getContentResolver();
            Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_data", "upload_send_weibo_sina", "upload_send_weibo_tencent", "upload_send_weibo_renren", "status", "col_upload_status", "col_upload_target_status"},
                    "col_upload_suid = ? AND status = 0 AND col_upload_target_status not in (0,3)",
                    new String[]{suid}, null);
            final ArrayList<String> paths = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                int sendWeibo = cursor.getInt(1);
                int sendTencent = cursor.getInt(2);
                int sendRenren = cursor.getInt(3);
                int uploadStatus = cursor.getInt(cursor.getColumnIndex("status"));
                int videoStatus = cursor.getInt(cursor.getColumnIndex("col_upload_status"));
                int videoTargetStatus = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
                // Repeats the SQL conditions and adds the pending-work test. For example, a public
                // row already applied with all flags at 0 is skipped, while the same row with the
                // tencent flag at 1 is queued.
                if ((uploadStatus == 0) && (videoTargetStatus != 0) && ((videoStatus != videoTargetStatus) || (sendTencent == 1) || (sendRenren == 1) || (sendWeibo == 1))) {
                    paths.add(path);
                }
            }
            cursor.close();
            // No task is started when no row qualifies.
            if (paths.size() > 0) {
                sendWeiboTask(context, ArrayUtils.toArray(String.class, paths));
            }
        }
    }

    /**
     * Processes paths in order on a background AsyncTask. A path with no preference string stored
     * under it goes through sendWeibo. A path that has one, the same key
     * sendPostThreadStarterComment reads as the thread-start scid, is not shared again and only
     * gets the type 105 broadcast. An exception for one path is logged and the loop moves on to
     * the next.
     */
    public static void sendWeiboTask(final Activity activity, final String... paths) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (paths != null) {
                    for (String path : paths) {
                        try {
                            if (StringUtils.isEmpty(PreferenceUtils.getString(path, ""))) {
                                sendWeibo(path, activity, true);
                            } else {
                                Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
                                intent.putExtra("type", 105);
                                intent.putExtra("path", path);

                                if(VineApplication.getContext() != null) {
                                    // setPackage limits delivery to receivers inside this
                                    // application, and nothing is sent when the application
                                    // context is absent.
                                    intent.setPackage(VineApplication.getContext().getPackageName());
                                    VineApplication.getContext().sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                    return null;
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Writes the caption, share choices, location, duration, the string form of isFromSina (into
     * upload_ext2) and the target visibility videoType into the existing row whose _data equals
     * videoPath. It resets col_upload_status to 0, so for any target other than 0 a later
     * sendWeibo sees a difference and applies the target remotely. Returns false when no row
     * matches or the update changes no row, since no row is inserted. Booleans are stored as 1 or
     * 0, and null or empty strings as empty text.
     */
    public static synchronized boolean saveUploaderStatus(Context context, String videoPath, String content, boolean isShareSina, boolean isShareTencent, boolean isShareRenren, String location, String locationText, int duration, boolean isFromSina, int videoType) {
        if ((context != null) && (context.getContentResolver() != null)) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_id", "col_upload_status"}, "_data=?", new String[]{videoPath}, null);
            long _id = 0L;
            int videoStauts = 0;
            // With several rows for the same path, only the first one returned is updated.
            if (cursor.moveToNext()) {
                _id = cursor.getLong(0);
                videoStauts = cursor.getInt(1);
            }
            cursor.close();
            if (_id > 0L) {
                ContentValues values = new ContentValues();
                values.put("upload_send_weibo_content", StringUtils.isEmpty(content) ? "" : content);
                values.put("upload_send_weibo_sina", Integer.valueOf(isShareSina ? 1 : 0));
                values.put("upload_send_weibo_tencent", Integer.valueOf(isShareTencent ? 1 : 0));
                values.put("upload_send_weibo_renren", Integer.valueOf(isShareRenren ? 1 : 0));
                values.put("upload_location", StringUtils.isEmpty(location) ? "" : location);
                values.put("upload_location_text", StringUtils.isEmpty(locationText) ? "" : locationText);
                values.put("upload_ext2", String.valueOf(isFromSina));
                values.put("duration", Integer.valueOf(duration));
                values.put("col_upload_status", Integer.valueOf(0));
                values.put("col_upload_target_status", Integer.valueOf(videoType));
                boolean bool = resolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null) > 0;


                // The videoStatus written to the log is the value before the reset to 0.
                LogHelper mLogHelper = new LogHelper("log_video.log");
                mLogHelper.start();
                mLogHelper.log("[UploaderHelper]saveUploaderStatus..."
                        + "videoType:" + videoType
                        + " isShareSina:" + isShareSina
                        + " isShareTencent:" + isShareTencent
                        + " isShareRenren:" + isShareRenren
                        + " duration:" + duration
                        + " videoStatus:" + videoStauts);
                mLogHelper.stop();

                return bool;
            }
        }
        return false;
    }

    /**
     * 修改视频权限并重置新浪微博发送标记
     */
    public static synchronized void sendWeiboAndStartWeibo(String videoPath, final Activity activity, boolean isOpenDialog, ImageFetcher mImageFetcher, String weiboToken, boolean isFromWeixin, boolean isFromSina) {

        // Applies the stored target visibility for the row of videoPath and clears its sina flag,
        // but posts no share itself. weiboToken is the token used for the modify call, while
        // isFromWeixin and isFromSina only reach the log. Any exception is logged and ends the
        // call.
        Log.e("Yixia", "[UploaderHelper]sendWeiboAndStartWeibo...");
        String isFromWeibo = null;
        // The method returns without any work when the application context or its resolver is
        // absent.
        if (VineApplication.getContext() == null) {
            return;
        }

        try {
            ContentResolver mResolver = VineApplication.getContext().getContentResolver();
            if (mResolver == null) {
                return;
            }
            Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI, new String[]{
                            "_id",
                            "upload_scid",
                            "upload_send_weibo_content",
                            "upload_send_weibo_sina",
                            "upload_send_weibo_tencent",
                            "upload_send_weibo_renren",
                            "col_upload_status",
                            "upload_location",
                            "upload_location_text",
                            "thumb",
                            "upload_ext2",
                            "col_upload_target_status"},
                    "_data=?", new String[]{videoPath}, null);

            long _id = 0;
            String scid = "";
            int videoStauts = 0;
            String content = "";
            String location = "";
            String locationText = "";
            String thumb = "";
            int videoTargetStauts = 0;
            // With no row for videoPath the defaults stay in place, scid remains empty and the
            // method writes nothing after logging.
            if (cursor.moveToFirst()) {
                _id = cursor.getLong(0);
                scid = cursor.getString(1);
                content = cursor.getString(2);
                videoStauts = cursor.getInt(6);
                location = cursor.getString(7);
                locationText = cursor.getString(8);
                thumb = cursor.getString(9);
                isFromWeibo = cursor.getString(10);
                videoTargetStauts = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
            }
            Log.e("Yixia", "is from sina weibo ... isFromWeibo " + isFromWeibo);
            cursor.close();

            POChannel channel = new POChannel();
            channel.scid = scid;
            channel.setPicMiddle(thumb);
            channel.title = content;

            channel.owner_nick = VineApplication.getCurrentUser().nickname;
            channel.ext_length = 1000;

            LogHelper mLogHelper = new LogHelper("log_video.log");
            mLogHelper.start();
            mLogHelper.log("[UploaderHelper]sendWeiboAndStartWeibo..."
                    + "videoStatus:" + videoStauts
                    + " videoTargetStatus:" + videoTargetStauts
                    + " scid:" + scid
                    + " isFromWeixin:" + isFromWeixin
                    + " isFromSina:" + isFromSina);
            mLogHelper.stop();

            Log.e("Yixia", "[UploaderHelper]sendWeiboAndStartWeibo...  scid:" + scid + " videoStatus:" + videoStauts);
            // Nothing is changed, locally or remotely, for a row whose upload_scid is empty.
            if (StringUtils.isNotEmpty(scid)) {
                ContentValues values = new ContentValues();
                // Visibility is only pushed when it differs from the target. A failed modify
                // returns before the sina flag is cleared, so the row keeps its pending state and
                // checkUploaderStatus can pick it up again.
                if (videoStauts != videoTargetStauts) {
                    //修改状态
                    boolean mModifyResult = modifyUploaderVideoStatus(activity, weiboToken, scid, videoTargetStauts, content, location, locationText);
                    if (!mModifyResult) {
                        return;
                    }
                    // Copying the target into col_upload_status marks it as applied, so
                    // getUploading and checkUploaderStatus no longer list the row for that reason.
                    values.put("col_upload_status", Integer.valueOf(videoTargetStauts));
                    mResolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);

                    Log.e("Yixia", "[UploaderHelper]sendWeiboAndStartWeibo...  modifyUploaderVideoStatus success!!");

                    if (StringUtils.isNotEmpty(thumb)) {
                        FileUtils.deleteFile(new File(thumb));
                    }
                    // The working directory is the video path with .mp4 removed; for example,
                    // /a/b/clip.mp4 gives /a/b/clip. String.replace removes every occurrence, not
                    // only the suffix, and the same derived key is used for the draft.
                    FileUtils.deleteDir(new File(videoPath.replace(".mp4", "")));
                    DraftHelper.deleteDraft(videoPath.replace(".mp4", ""));
                }

                // values may still hold col_upload_status from the branch above, so this second
                // update writes it again together with the cleared sina flag.
                values.put("upload_send_weibo_sina", Integer.valueOf(0));
                mResolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * 清除已经提交的任务
     */
    private static void clearUploaderFinishRecord(Context context, String suid) {
        // Deletes this user's finished rows (status 0) whose visibility is already applied. A
        // public row is removed only when all three share flags are 0; a row with any other target
        // is removed whatever its flags. For example, target 1 with the sina flag at 1 is deleted,
        // while target 2 with the sina flag at 1 is kept for sharing.
        if ((context != null) && (StringUtils.isNotEmpty(suid)) && (context.getContentResolver() != null)) {
            ContentResolver resolver = context.getContentResolver();
            ArrayList<Long> ids = new ArrayList<>();
            Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_id", "upload_send_weibo_sina", "upload_send_weibo_tencent", "upload_send_weibo_renren", "col_upload_target_status"},
                    "col_upload_suid = ? AND status = 0 AND col_upload_status = col_upload_target_status",
                    new String[] { suid }, "created_time ASC");

            Logger.e("[UploaderHelper]clearUploaderFinishRecord..." + cursor.getCount());
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                int sendWeibo = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_sina"));
                int sendTencent = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_tencent"));
                int sendRenren = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_renren"));
                int videoTargetStatus = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
                if (videoTargetStatus == VIDEO_TYPE_PUBLIC) {
                    if ((sendWeibo == 0) && (sendTencent == 0) && (sendRenren == 0))
                        ids.add(Long.valueOf(_id));
                } else {
                    ids.add(Long.valueOf(_id));
                }
            }
            cursor.close();
            // Ids are collected first and deleted after the cursor is closed. A failed delete is
            // logged and the remaining ids are still tried.
            for (Long id : ids) {
                long _id = id;
                if (resolver != null)
                    try {
                        resolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), null, null);
                    } catch (Exception ex) {
                        Logger.e(ex);
                    }
            }
        }
    }

    /**
     * Asks UploadRunnable.tryModifyStatus, with 1000 as its first argument, to set the visibility
     * status, caption and location of scid on the server. A non-empty missionMsg in the reply is
     * stored with its price, cast to int, in the shared static fields. Returns true only for a
     * non-null result whose ok() is true.
     */
    public static boolean modifyUploaderVideoStatus(Context context, String access_token, String scid, int status, String title, String location, String locationText) {

        UploadModifyResult modify = UploadRunnable.tryModifyStatus(1000L, context, access_token, scid, status, title, location, locationText);

        if ((modify != null) && (StringUtils.isNotEmpty(modify.missionMsg))) {
            missionMsg = modify.missionMsg;
            missionPrice = (int) modify.missionPrice;
        }
        boolean bool = (modify != null) && (modify.ok());
        return bool;
    }

    /**
     * Works like the overload above without caption and location, and it updates the same mission
     * fields.
     */
    public static boolean modifyUploaderVideoStatus(Context context, String access_token, String scid, int status) {

        UploadModifyResult modify = UploadRunnable.tryModifyStatus(1000L, context, access_token, scid, status);

        if ((modify != null) && (StringUtils.isNotEmpty(modify.missionMsg))) {
            missionMsg = modify.missionMsg;
            missionPrice = (int) modify.missionPrice;
        }
        boolean bool = (modify != null) && (modify.ok());
        return bool;
    }

    /**
     * Handles the row for videoPath end to end under LOCK. It reads the row, applies the target
     * visibility if not yet applied, shares public videos, writes the flags, clears finished rows
     * of the current user, and notifies when any step succeeded. Exceptions are logged and end the
     * call.
     */
    public static void sendWeibo(final String videoPath, final Activity activity, boolean isOpenDialog) {

        Logger.e("[UploaderHelper]sendWeibo..." + videoPath);
        synchronized (LOCK) {
            if (VineApplication.getContext() != null) {
                try {
                    ContentResolver mResolver = VineApplication.getContext().getContentResolver();
                    if (mResolver == null) {
                        return;
                    }
                    Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI, new String[]{
                            "_id",
                            "upload_scid",
                            "upload_send_weibo_content",
                            "upload_send_weibo_sina",
                            "upload_send_weibo_tencent",
                            "upload_send_weibo_renren",
                            "col_upload_status",
                            "upload_location",
                            "upload_location_text",
                            "thumb",
                            "upload_ext2",
                            "col_upload_target_status"},
                            "_data=?", new String[]{videoPath}, null);
                    // When no row matches videoPath, nothing is done.
                    if (cursor.moveToFirst()) {
                        long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                        String scid = cursor.getString(cursor.getColumnIndex("upload_scid"));
                        // This assigns the static content field rather than a local, so the
                        // caption stays in the class after the call.
                        content = cursor.getString(cursor.getColumnIndex("upload_send_weibo_content"));
                        int sendSina = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_sina"));
                        int sendTencent = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_tencent"));
                        int sendRenren = cursor.getInt(cursor.getColumnIndex("upload_send_weibo_renren"));
                        String location = cursor.getString(cursor.getColumnIndex("upload_location"));
                        String locationText = cursor.getString(cursor.getColumnIndex("upload_location_text"));
                        String thumb = cursor.getString(cursor.getColumnIndex("thumb"));

                        int videoStauts = cursor.getInt(cursor.getColumnIndex("col_upload_status"));
                        int videoTargetStauts = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));

                        cursor.close();

                        Logger.e("[UploaderHelper]sendWeibo2..." + "scid:" + scid + " videoStatus:" + videoStauts + " videoTargetStatus:" + videoTargetStauts + " sendSina:" + sendSina);
                        LogHelper mLogHelper = new LogHelper("log_video.log");
                        mLogHelper.start();
                        mLogHelper.log("[UploaderHelper]sendWeibo..."
                                + "videoStatus:" + videoStauts
                                + " videoTargetStatus:" + videoTargetStauts
                                + " scid:" + scid
                                + " sendSina:" + sendSina);
                        mLogHelper.stop();

                        // Rows with an empty scid are left untouched. Targets 0 (VIDEO_TYPE_TEMP)
                        // and 3 return before any remote call, so their rows are never changed
                        // here.
                        if (StringUtils.isNotEmpty(scid)) {
                            if ((videoTargetStauts == UploaderHelper.VIDEO_TYPE_TEMP) || (videoTargetStauts == 3))
                                return;
                            ContentValues values = new ContentValues();
                            boolean modifyStatus = false;
                            // A failed remote change returns before sharing, writing and cleanup,
                            // leaving the row and its flags as they were, so checkUploaderStatus
                            // can queue it again.
                            if (videoStauts != videoTargetStauts) {
                                //修改状态
                                boolean mModifyResult = modifyUploaderVideoStatus(activity, VineApplication.getWeiboToken(), scid, videoTargetStauts, content, location, locationText);
                                if (!mModifyResult) {
                                    Logger.e("[UploaderHelper]sendWeibo....modifyUploaderVideoStatus faild!!!");
                                    return;
                                }
                                // modifyStatus on its own is enough to trigger the notification
                                // and broadcast below, even when no share is sent.
                                modifyStatus = true;
                                values.put("col_upload_status", Integer.valueOf(videoTargetStauts));
                                mResolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);
                                Logger.e("[UploaderHelper]sendWeibo....modifyUploaderVideoStatus success!!!");
                                Log.e("Yixia", "[UploaderHelper]sendWeibo...  modifyUploaderVideoStatus success!!");
                                // File and draft cleanup errors are logged and do not stop the
                                // sharing step.
                                try {
                                    if (StringUtils.isNotEmpty(thumb)) {
                                        FileUtils.deleteFile(new File(thumb));
                                    }
                                    FileUtils.deleteDir(new File(videoPath.replace(".mp4", "")));
                                    DraftHelper.deleteDraft(videoPath.replace(".mp4", ""));
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                            }

                            boolean sendSinaWeiboSuccessed = false;
                            boolean sendTencentSuccessed = false;
                            boolean sendRenrenSuccessed = false;
                            //只有公开的视频才发微博
                            if (videoTargetStauts == VIDEO_TYPE_PUBLIC) {

                                //发微博
                                FeedUtils mFeedApi = new FeedUtils(activity);
                                POChannel channel = new POChannel();
                                channel.scid = scid;
                                // Shares run in the order tencent, renren, then sina. Each helper
                                // writes its own flag into values, and all of them are saved by
                                // the single update below.
                                sendTencentSuccessed = sendTencent(activity, mFeedApi, values, content, sendTencent, scid);
                                sendRenrenSuccessed = sendRenren(mFeedApi, values, content, sendRenren, channel);
                                sendSinaWeiboSuccessed = sendSinaWeibo(activity, mFeedApi, values, content, sendSina, videoPath, scid, location, locationText);
                            }

                            if (mResolver != null) {
                                // This update also repeats col_upload_status when it was set
                                // above, and it stores the 0, 1 or 2 flags the share helpers
                                // chose.
                                mResolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);
                            }
                            //清空不用发微博并完成权限设置的记录
                            clearUploaderFinishRecord(activity, VineApplication.getUserSuid());
                            //如果其中有一个发送成功了，广播出去
                            if (sendSinaWeiboSuccessed || sendTencentSuccessed || sendRenrenSuccessed || modifyStatus) {
                                // scid is copied into a final local so the anonymous Runnable can
                                // capture it.
                                final String _scid = scid;
                                if (activity != null) {
                                    // The notification is posted on the activity's UI thread
                                    // because this method is reached from the background task of
                                    // sendWeiboTask. It is skipped when activity is null.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new NotificationUtil(activity).showpUploadVideoCompleteNotification(_scid);
                                        }
                                    });
                                }

                                // This is the same type 105 broadcast that sendWeiboTask sends for
                                // paths with a stored preference, so receivers get one signal for
                                // both cases.
                                Intent intent = new Intent("com.yixia.vcamera.upload.broadcast");
                                intent.putExtra("type", 105);
                                intent.putExtra("path", videoPath);
                                if(VineApplication.getContext() != null) {
                                    intent.setPackage(VineApplication.getContext().getPackageName());
                                    VineApplication.getContext().sendBroadcast(intent);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.e(ex);
                }
            }
        }
    }

    /**
     * 新浪发微博
     *
     * @return 发送成功返回true
     */
    private static boolean sendSinaWeibo(Activity activity, FeedUtils mFeedApi, ContentValues values, String content, int isSendSina, String videoPath, String scid, String location, String locationText) {
        // Acts only when the user is logged in and the sina flag is 1; otherwise it returns false
        // and leaves values unchanged. The flag is set to 2 before the request and then replaced
        // according to the returned id.
        boolean sendSinaWeiboSuccessed = false;
        if (VineApplication.isLogin() && isSendSina == 1) {
            final String url = "http://www.video-share.example/show/" + scid + ".htm";
            // An empty caption is replaced by a fixed string resource. The page address is built
            // from scid alone.
            String msg = activity.getString(R.string.sns_from_miaopai, StringUtils.isEmpty(content) ? activity.getString(R.string.sns_from_miaopai_empty) : content, url);
            values.put("upload_send_weibo_sina", Integer.valueOf(2));
            String weiboId = mFeedApi.sendWeibo(scid, true, msg, activity, location, locationText, 0);
            Logger.e("[UploaderHelper]weiboId...  " + weiboId);
            // An empty id or "0" sets the flag back to 1, so the share stays pending. "-1" sets it
            // to 0, so the share is dropped. Any other id counts as success: it sets 0 and is
            // reported to the server in the background.
            if (StringUtils.isNotEmpty(weiboId)) {
                if (weiboId.equalsIgnoreCase("0")) {
                    values.put("upload_send_weibo_sina", Integer.valueOf(1));
                } else if (weiboId.equalsIgnoreCase("-1")) {
                    values.put("upload_send_weibo_sina", Integer.valueOf(0));
                } else {
                    sendSinaWeiboSuccessed = true;
                    Logger.e("[UploaderHelper]sendWeibo...  sina success!");
                    // The argument order of token, scid and weiboId matches args[0], args[1] and
                    // args[2] as read in sendWeiboIdToServerTask.
                    sendWeiboIdToServerTask(activity, VineApplication.getUserToken(), scid, weiboId);
                    values.put("upload_send_weibo_sina", Integer.valueOf(0));
                }
            } else {
                Logger.e("[UploaderHelper]sendWeibo...  sina faild!");
                values.put("upload_send_weibo_sina", Integer.valueOf(1));
            }
        }
        return sendSinaWeiboSuccessed;
    }

    /**
     * 腾讯发微博
     */
    private static boolean sendTencent(Activity activity, FeedUtils mFeedApi, ContentValues values, String content, int isSendTencent, String scid) {
        boolean sendTencentSuccessed = false;
        // Acts only when the tencent account is logged in and the flag is 1. The flag becomes 2
        // before sending, then 0 on success or 1 on failure, so a failed share stays pending for
        // the next sendWeibo.
        if (CommonUserManager.isLoginTencent() && isSendTencent == 1) {
            values.put("upload_send_weibo_tencent", Integer.valueOf(2));
            double jingdu = 0;
            double weidu = 0;
            // Coordinates default to 0 when no location is known. An error while reading them is
            // ignored and keeps whatever was parsed before it.
            try {
                if (LocationHelper.getPOLocation() != null) {
                    jingdu = Double.valueOf(LocationHelper.getPOLocation().longitude);
                    weidu = Double.valueOf(LocationHelper.getPOLocation().latitude);
                }
            } catch (Exception e) {
            }

            // The picture and page addresses are derived from scid alone.
            final String pic = "http://img.video-share.example/stream/" + scid + "_m.jpg";
            String url = "http://www.video-share.example/show/" + scid + ".htm";
            // Unlike the sina message, an empty caption is passed in as it is, with no fallback
            // text.
            String msg = activity.getString(R.string.sns_from_miaopai_tencent, content, url);
            sendTencentSuccessed = mFeedApi.shareTencent(msg, jingdu, weidu, pic, url, content);
            if (sendTencentSuccessed) {
                values.put("upload_send_weibo_tencent", Integer.valueOf(0));
            } else {
                values.put("upload_send_weibo_tencent", Integer.valueOf(1));
            }
        }
        return sendTencentSuccessed;
    }

    /**
     * 人人发微博
     */
    private static boolean sendRenren(FeedUtils mFeedApi, ContentValues values, String share, int isSendRenren, POChannel channel) {
        boolean sendRenrenSuccessed = false;
        // Follows the same flag sequence as sendTencent: 2 before the call, then 0 on success or 1
        // on failure. The channel passed in carries only scid.
        if (CommonUserManager.isLoginRenRen() && isSendRenren == 1) {
            values.put("upload_send_weibo_renren", Integer.valueOf(2));
            sendRenrenSuccessed = mFeedApi.shareRenen(share, VineApplication.getUserToken(), channel);
            if (sendRenrenSuccessed) {
                values.put("upload_send_weibo_renren", Integer.valueOf(0));
            } else {
                values.put("upload_send_weibo_renren", Integer.valueOf(1));
            }
        }
        return sendRenrenSuccessed;
    }

    /**
     * Posts the share id to the server on a background AsyncTask. strs must hold the token, scid
     * and id in that order, and with fewer than three values nothing is sent. othertype is always
     * sent as "3". The response is only logged, and errors are printed without reaching the
     * caller.
     */
    public static void sendWeiboIdToServerTask(Activity activity, String... strs) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {
                if ((args != null) && (args.length > 2)) {
                    String token = args[0];
                    String scid = args[1];
                    String weibo_id = args[2];
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("token", token);
                    params.put("scid", scid);
                    params.put("weiboid", weibo_id);
                    params.put("othertype", String.valueOf(3));
                    try {
                        String response = BaseAPI.postRequestString("https://api.video-share.example/m/share_weibo_id.json", params);
                        Logger.systemErr("sendWeiboIdToServerTask " + response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute(strs);
    }

    /**
     * Repeats the row handling of sendWeibo for a thread-start video, then posts an open-thread
     * request that links the uploaded scid to threadStarterScid. It broadcasts either success or
     * an error. When threadStarterScid is empty, the value stored in preferences under path is
     * used instead.
     */
    public static void sendPostThreadStarterComment(Context context, String threadStarterScid, String path) {
        Logger.d("UploadMy  sendPostThreadStarterComment path : " + path);
        Cursor cursor = null;
        String errorMsg = "";
        try {
            if (StringUtils.isEmpty(threadStarterScid)) {
                threadStarterScid = PreferenceUtils.getString(path, "");
            }

            // The resolver comes from the application context, while context is only passed on to
            // the modify call.
            ContentResolver resolver = VineApplication.getContext().getContentResolver();
            if (resolver != null) {
                cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_id", "upload_scid", "upload_send_weibo_content", "upload_send_weibo_sina", "upload_send_weibo_tencent", "upload_send_weibo_renren", "col_upload_status", "upload_location",
                                "upload_location_text", "thumb", "upload_ext2", "col_upload_target_status"}, "_data=?",
                        new String[]{path}, null);
                if (cursor != null) {
                    long _id = 0L;
                    String scid = null;
                    int videoStatus = 0;
                    int videoTargetStatus = 0;
                    String content = null;
                    String location = null;
                    String locationText = null;
                    String thumb = null;
                    int sendSina = 0;
                    HashMap<String, Object> params;
                    ContentValues values;
                    // 读取记录
                    do {
                        // The do/while(false) body runs once. A path with no row returns here, and
                        // the finally block still closes the cursor.
                        if (!cursor.moveToFirst()) {
                            return;
                        }
                        if (cursor.moveToFirst()) {
                            // The reads by position rely on the projection order above, so any
                            // column change there must be mirrored here.
                            _id = cursor.getLong(0);
                            scid = cursor.getString(1);
                            content = cursor.getString(2);
                            sendSina = cursor.getInt(3);
                            cursor.getInt(4);
                            cursor.getInt(5);
                            videoStatus = cursor.getInt(cursor.getColumnIndex("col_upload_status"));
                            location = cursor.getString(7);
                            locationText = cursor.getString(8);
                            thumb = cursor.getString(9);
                            cursor.getString(10);
                            videoTargetStatus = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
                        }

                        LogHelper mLogHelper = new LogHelper("log_video.log");
                        mLogHelper.start();
                        mLogHelper.log("[UploaderHelper]sendPostThreadStarterComment..."
                                + "videoStatus:" + videoStatus
                                + " videoTargetStatus:" + videoTargetStatus
                                + " scid:" + scid
                                + " sendSina:" + sendSina);
                        mLogHelper.stop();

                        // The request parameters are built before the target check, so they hold
                        // the scid read from the row.
                        params = new HashMap<String, Object>();
                        params.put("scid", scid);
                        params.put("start", threadStarterScid);
                        params.put("token", VineApplication.getUserToken());
                        Logger.d("UploadMyread database scid:" + scid + "start:" + threadStarterScid);

                        values = new ContentValues();
                    } while (false);
                    // Targets 0 and 3 return without any change or request, as in sendWeibo.
                    if ((videoTargetStatus == 0) || (videoTargetStatus == 3)) {
                        return;
                    }

                    //修改状态
                    Logger.d("UploadMydel tem file");
                    // The modify call is skipped when visibility is already applied. A false
                    // result only skips the status write here: files are still deleted, the sina
                    // flag is still cleared and the thread request is still sent.
                    boolean mModifyResult = (videoStatus != videoTargetStatus) && modifyUploaderVideoStatus(context, VineApplication.getWeiboToken(), scid, videoTargetStatus, content, location, locationText);
                    if (mModifyResult) {
                        Logger.e("[UploaderHelper]sendPostThreadStarterComment....modifyUploaderVideoStatus success!!!");
                        values.put("col_upload_status", Integer.valueOf(videoTargetStatus));
                        resolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);
                    }

                    if (StringUtils.isNotEmpty(thumb)) {
                        FileUtils.deleteFile(new File(thumb));

                    }
                    FileUtils.deleteDir(new File(path.replace(".mp4", "")));

                    // values may already carry col_upload_status, which this update writes again
                    // together with the cleared sina flag.
                    values.put("upload_send_weibo_sina", Integer.valueOf(0));
                    resolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, _id), values, null, null);

                    try {
                        Logger.d("UploadMysend thread start command");
                        // A status other than 200, a parse error or a network error all lead to
                        // the catch block. errorMsg holds the server's msg only when a JSON reply
                        // with a non-200 status was read; otherwise it stays empty.
                        String response = BaseAPI.postRequestString("https://api.video-share.example/m/open_thread.json", params);
                        JSONObject responseJson = new JSONObject(response);

                        int status = responseJson.getInt("status");
                        if (status != 200) {
                            errorMsg = responseJson.getString("msg");
                            // This bare exception only routes control into the error broadcast
                            // below.
                            throw new Exception();
                        }
                        afterPostThreadRresh(path);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The error broadcast carries a fixed prefix followed by errorMsg, plus
                        // the path, and is delivered only within this package.
                        Intent intent = new Intent(BROADCAST_THREAD_START_ERROR);
                        intent.putExtra("error_message", "盖楼失败，" + errorMsg);
                        intent.putExtra("path", path);
                        if(VineApplication.getContext() != null) {
                            intent.setPackage(VineApplication.getContext().getPackageName());
                            VineApplication.getContext().sendBroadcast(intent);
                        }
                    }
                }
            }

        } finally {
            // Closing the cursor in finally covers every exit, including the early returns and the
            // error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs sendPostThreadStarterComment on a new plain thread, so the network request stays off
     * the caller's thread. Results come back only through the success or error broadcasts.
     */
    public static void sendPostThreadStarterCommentTask(final Context context, final String threadstarterid, final String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendPostThreadStarterComment(context, threadstarterid, path);
            }
        });
        thread.start();
    }

    private static void afterPostThreadRresh(final String path) {
        // The success broadcast carries only the path and is delivered only within this package.
        Intent intent = new Intent(BROADCAST_THREAD_START_UPLOAD_SUC);
        intent.putExtra("path", path);

        if(VineApplication.getContext() != null) {
            intent.setPackage(VineApplication.getContext().getPackageName());
            VineApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Set by either modifyUploaderVideoStatus overload when a reply has a mission message. The
     * values are not reset between calls, so readers see the last such reply.
     */
    public static int missionPrice;
    public static String missionMsg;

    public static final String BROADCAST_UPLOAD_REMOVE_ACTION = "com.yixia.vcamera.upload.remove.broadcast";
    /**
     * Action strings that sendPostThreadStarterComment broadcasts for success and for failure.
     */
    public static final String BROADCAST_THREAD_START_UPLOAD_SUC = "threadstart.upload.suc";
    public static final String BROADCAST_THREAD_START_ERROR = "998";
}
