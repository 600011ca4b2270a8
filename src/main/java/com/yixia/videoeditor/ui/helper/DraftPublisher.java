package com.yixia.videoeditor.ui.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yixia.upload.VUpload;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.po.POUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布队列（上传库的 videos 表，见 {@link UploaderProvider}）：保存待发布的视频与发布设置，
 * 查询各状态的上传，继续未完成的上传，删除记录。
 * 上传状态：0 完成，1 上传中，2 暂停，3 失败，4 排队。
 */
public class DraftPublisher {

    public static final int STATUS_DONE = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_WAITING = 4;

    private static ContentResolver resolver(Context context) {
        return context.getContentResolver();
    }

    private static POUpload fromCursor(Cursor c) {
        POUpload u = new POUpload();
        u._id = c.getLong(c.getColumnIndexOrThrow("_id"));
        u._data = string(c, "_data");
        u.title = string(c, "title");
        u.thumb = string(c, "thumb");
        u.upload_thumb = string(c, "upload_thumb");
        u.duration = integer(c, "duration");
        u.percent = integer(c, "percent");
        u.status = integer(c, "status");
        u.upload_rate = integer(c, "upload_rate");
        u.upload_scid = string(c, "upload_scid");
        u.upload_media_type = integer(c, "upload_media_type");
        u.uploadStauts = integer(c, "col_upload_status");
        u.targetStauts = integer(c, "col_upload_target_status");
        u.location = string(c, "upload_location");
        u.locationText = string(c, "upload_location_text");
        u.sendWeibo = integer(c, "upload_send_weibo_sina") == 1;
        u.sendWeixin = integer(c, "upload_send_weibo_tencent") == 1;
        u.sendQQ_Zone = integer(c, "upload_send_weibo_qqzone") == 1;
        u.sendMomo = integer(c, "upload_send_weibo_momo") == 1;
        u.showComplateDialog = integer(c, "upload_complate_show_dialog") == 1;
        u.themeId = string(c, "upload_themeId");
        u.themeInfo = string(c, "upload_theme");
        u.themeTitle = string(c, "upload_theme_title");
        u.themeTopic = string(c, "upload_theme_topic");
        u.topic = string(c, "upload_topic");
        u.key = string(c, "key");
        u.desc = string(c, "desc");
        u.isMv = integer(c, "mv") == 1;
        u.isPaster = integer(c, "paster") == 1;
        u.isFilter = integer(c, "filter") == 1;
        u.isMusic = integer(c, "music") == 1;
        u.isCamerMusic = integer(c, "camermusic") == 1;
        u.isShade = integer(c, "weibo_shade") == 1;
        u.isVoiceChange = integer(c, "voice_changer") == 1;
        u.isFastVideo = integer(c, "voice_fast") == 1;
        return u;
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }

    private static ArrayList<POUpload> query(Context context, String selection, String[] args) {
        ArrayList<POUpload> list = new ArrayList<POUpload>();
        Cursor c = resolver(context).query(UploaderProvider.contentUri, null, selection, args, "created_time ASC");
        if (c == null) return list;
        try {
            while (c.moveToNext()) list.add(fromCursor(c));
        } finally {
            c.close();
        }
        return list;
    }

    /** 该视频路径的上传记录，没有时为 null */
    public static POUpload queryUpload(Context context, String videoPath) {
        List<POUpload> list = query(context, "_data=?", new String[]{videoPath});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 上传完成后服务端给的视频 id（没有时为 null） */
    public static String getScid(String videoPath) {
        Context context = com.yixia.videoeditor.commom.preference.PreferenceUtils.appContext();
        POUpload u = context == null ? null : queryUpload(context, videoPath);
        return u == null ? null : u.upload_scid;
    }

    /** 用户 suid 的上传中状态不是 exceptStatus 的记录（传 0 即还没完成的） */
    public static ArrayList<POUpload> queryUploads(Context context, String baseDir, int exceptStatus, String suid) {
        return query(context, "col_upload_suid=? AND status<>?", new String[]{suid, String.valueOf(exceptStatus)});
    }

    /** 用户 suid 上传失败的记录 */
    public static List<POUpload> queryFailedUploads(Context context, String baseDir, String suid) {
        return query(context, "col_upload_suid=? AND status=?", new String[]{suid, String.valueOf(STATUS_FAILED)});
    }

    /** 用户 suid 还在上传、暂停或排队的记录 */
    public static List<POUpload> queryPendingUploads(Context context, String baseDir, String suid) {
        return query(context, "col_upload_suid=? AND status IN (?,?,?)", new String[]{suid,
                String.valueOf(STATUS_UPLOADING), String.valueOf(STATUS_PAUSED), String.valueOf(STATUS_WAITING)});
    }

    /** 继续用户 suid 未完成的上传（交给上传服务） */
    public static void resumeUploads(Context context, String baseDir, String suid, Context host) {
        for (POUpload u : queryPendingUploads(context, baseDir, suid)) {
            context.startService(new android.content.Intent(context, UploaderService.class)
                    .putExtra("dotype", 0)
                    .putExtra("key", u.key)
                    .putExtra("videoPath", u._data)
                    .putExtra("coverPath", u.thumb)
                    .putExtra("duration", u.duration)
                    .putExtra("suid", suid)
                    .putExtra("targetStatus", u.targetStauts)
                    .putExtra("location", u.location)
                    .putExtra("locationText", u.locationText)
                    .putExtra("themeInfo", u.themeInfo)
                    .putExtra("title", u.title)
                    .putExtra("topic", u.topic)
                    .putExtra("desc", u.desc));
        }
    }

    /** 上传库以 suid 的身份上传 */
    public static void bindReceiverFactory(Context context, String suid, UploadReceiverFactory factory) {
        VUpload.setUserSuid(suid);
    }

    /** 删除这些视频的上传记录，deleteFiles 时一并删除视频文件 */
    public static void deleteUploads(Context context, boolean deleteFiles, String[] videoPaths) {
        for (String path : videoPaths) {
            resolver(context).delete(UploaderProvider.contentUri, "_data=?", new String[]{path});
            if (deleteFiles && path != null) new File(path).delete();
        }
    }

    /** 上传结束后标记这些记录：uploading 为 false 时记为完成，否则为排队 */
    public static void setUploadState(Context context, boolean uploading, String[] videoPaths) {
        ContentValues values = new ContentValues();
        values.put("status", uploading ? STATUS_WAITING : STATUS_DONE);
        for (String path : videoPaths) {
            resolver(context).update(UploaderProvider.contentUri, values, "_data=?", new String[]{path});
        }
    }

    /** 保存待发布的视频（已有该路径的记录时更新它） */
    public static boolean saveUpload(Context context, String key, String videoPath, String coverPath, int duration,
                                     String suid, int targetStatus, String location, String locationText,
                                     String themeInfo, String title, boolean importVideo, String importVideoSrcPath,
                                     String desc) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("_data", videoPath);
        values.put("thumb", coverPath);
        values.put("duration", duration);
        values.put("col_upload_suid", suid);
        values.put("col_upload_target_status", targetStatus);
        values.put("upload_location", location == null ? "" : location);
        values.put("upload_location_text", locationText == null ? "" : locationText);
        values.put("upload_theme", themeInfo);
        values.put("title", title);
        values.put("desc", desc);
        values.put("created_time", System.currentTimeMillis());
        return upsert(context, videoPath, values);
    }

    private static boolean upsert(Context context, String videoPath, ContentValues values) {
        try {
            if (resolver(context).update(UploaderProvider.contentUri, values, "_data=?", new String[]{videoPath}) > 0) {
                return true;
            }
            values.put("_data", videoPath);
            return resolver(context).insert(UploaderProvider.contentUri, values) != null;
        } catch (Exception e) {
            Logger2.error("DraftPublisher", e);
            return false;
        }
    }

    /**
     * 写入视频的发布设置（标题、同步到的平台、位置、类型、话题、所用的素材）并排队；成功为 true
     */
    public static boolean publish(Context context, String videoPath, String title, boolean shareSina, boolean shareWeixin,
                                  boolean shareTencent, boolean shareQQZone, boolean shareMomo, String location,
                                  String locationText, boolean importVideo, int targetStatus, int mediaType,
                                  String topic, boolean first, String themeId, String themeTitle, String themeTopic,
                                  boolean isMv, boolean isPaster, boolean isFilter, boolean isMusic,
                                  boolean isCamerMusic, boolean isShade, boolean voiceChange, boolean fast) {
        if (videoPath == null || videoPath.length() == 0) return false;
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("upload_send_weibo_sina", shareSina ? 1 : 0);
        values.put("upload_send_weibo_tencent", shareWeixin ? 1 : 0);
        values.put("upload_send_weibo_qqzone", shareQQZone ? 1 : 0);
        values.put("upload_send_weibo_momo", shareMomo ? 1 : 0);
        values.put("upload_location", location == null ? "" : location);
        values.put("upload_location_text", locationText == null ? "" : locationText);
        values.put("col_upload_target_status", targetStatus);
        values.put("upload_media_type", mediaType);
        values.put("upload_topic", topic);
        values.put("upload_first", first ? 1 : 0);
        values.put("upload_themeId", themeId);
        values.put("upload_theme_title", themeTitle);
        values.put("upload_theme_topic", themeTopic);
        values.put("mv", isMv ? 1 : 0);
        values.put("paster", isPaster ? 1 : 0);
        values.put("filter", isFilter ? 1 : 0);
        values.put("music", isMusic ? 1 : 0);
        values.put("camermusic", isCamerMusic ? 1 : 0);
        values.put("weibo_shade", isShade ? 1 : 0);
        values.put("voice_changer", voiceChange ? 1 : 0);
        values.put("voice_fast", fast ? 1 : 0);
        values.put("status", STATUS_WAITING);
        return upsert(context, videoPath, values);
    }

    /** 草稿发布后：记录用 key 标识，草稿在发布期间不显示 */
    public static void onPublished(Context context, String key, String videoPath) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        upsert(context, videoPath, values);
        DraftDao.hide(videoPath);
    }
}
