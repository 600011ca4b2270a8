package com.yixia.videoeditor.ui.helper;

import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 草稿箱: the saved drafts (PODrafts rows), looked up by their status or by the video path a
 * draft was recorded to. One video is one draft, keyed as the share screen keys it: by that path
 * without ".mp4", whichever form a caller gives.
 */
public class DraftDao {

    /** Where a draft's video came from: recorded, imported pictures, an imported video. */
    public static final int SOURCE_RECORD = 0;
    public static final int SOURCE_IMPORT_IMAGE = 1;
    public static final int SOURCE_IMPORT_VIDEO = 2;

    /** The drafts screen and my page ask for 2, the box: every draft but one being published, newest first. */
    public static final int STATE_BOX = 2;

    public static List<PODrafts> queryByStatus(int status) {
        if (status == STATE_BOX) {
            List<PODrafts> box = new DbHelper<PODrafts>().queryForAllOrderby(PODrafts.class, "updatetime");
            for (Iterator<PODrafts> it = box.iterator(); it.hasNext(); ) {
                if (it.next().status == PODrafts.DRAFT_TYPE_UPLOAD) {
                    it.remove();
                }
            }
            return box;
        }
        return new DbHelper<PODrafts>().queryForAll(PODrafts.class, "status", status);
    }

    public static boolean hasDraft(String videoPath) {
        return new DbHelper<PODrafts>().exist(PODrafts.class, "videoPath", videoPath.replace(".mp4", ""));
    }

    /** SOURCE_RECORD also when no draft has this path. */
    public static int getSourceType(String videoPath) {
        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", videoPath.replace(".mp4", ""));
        if (draft == null) {
            return SOURCE_RECORD;
        }
        if (draft.importImage) {
            return SOURCE_IMPORT_IMAGE;
        }
        return draft.importVideo ? SOURCE_IMPORT_VIDEO : SOURCE_RECORD;
    }

    public static int removeByVideoPath(String videoPath) {
        return new DbHelper<PODrafts>().remove(PODrafts.class, "videoPath", videoPath.replace(".mp4", ""));
    }

    /** Empties the drafts: every draft's row, video and cover go. */
    public static void clearDrafts() {
        DbHelper<PODrafts> db = new DbHelper<PODrafts>();
        List<PODrafts> drafts = db.queryForAll(PODrafts.class);
        if (drafts != null) {
            for (PODrafts draft : drafts) {
                if (draft.videoPath != null) {
                    new File(draft.videoPath).delete();
                    new File(draft.videoPath + ".mp4").delete();
                }
                if (draft.coverPath != null) {
                    new File(draft.coverPath).delete();
                }
            }
        }
        db.clear(PODrafts.class);
    }

    /** 草稿正在发布时不在草稿箱中显示 */
    public static boolean hide(String videoPath) {
        return setStatus(videoPath, PODrafts.DRAFT_TYPE_UPLOAD);
    }

    /** 发布失败后草稿重新在草稿箱中显示；没有该草稿时为 false */
    public static boolean markShowDraft(String videoPath) {
        return setStatus(videoPath, PODrafts.DRAFT_TYPE_MANUAL);
    }

    private static boolean setStatus(String videoPath, int status) {
        DbHelper<PODrafts> db = new DbHelper<PODrafts>();
        PODrafts draft = db.query(PODrafts.class, "videoPath", videoPath.replace(".mp4", ""));
        if (draft == null) {
            return false;
        }
        draft.status = status;
        draft.updatetime = System.currentTimeMillis();
        return db.update(draft) > 0;
    }

    /**
     * 上传失败的视频存为草稿（已有同一路径的草稿时让它重新显示）；uploadStatus 为上传的状态
     */
    public static boolean saveDraft(String videoPath, String coverPath, String themeName, int duration,
                                    String topic, String title, int uploadStatus, String themeTopic) {
        videoPath = videoPath.replace(".mp4", "");
        if (hasDraft(videoPath)) {
            return markShowDraft(videoPath);
        }
        PODrafts draft = new PODrafts();
        draft.videoPath = videoPath;
        draft.coverPath = coverPath;
        draft.themeName = themeName;
        draft.duration = duration;
        draft.topic = topic;
        draft.title = title;
        draft.videoStatus = uploadStatus;
        draft.themeTopic = themeTopic;
        draft.status = PODrafts.DRAFT_TYPE_MANUAL;
        draft.updatetime = System.currentTimeMillis();
        return new DbHelper<PODrafts>().create(draft) > 0;
    }

    /** 草稿的素材不可用：没有读到，没有片段，或片段文件已不在 */
    public static boolean isMediaInvalid(MpRecordMedia media) {
        if (media == null || media.mediaList == null || media.mediaList.isEmpty()) {
            return true;
        }
        for (MpRecordMedia.MediaPart part : media.mediaList) {
            if (part.mediaPath == null || !new File(part.mediaPath).exists()) {
                return true;
            }
        }
        return false;
    }
}
