package com.yixia.videoeditor.ui.helper;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;

import java.util.List;

/**
 * 草稿箱: the saved drafts (PODrafts rows), looked up by their status or by the video path a
 * draft was recorded to (an upload names it by that path, without ".mp4").
 */
public class DraftDao {

    /** Where a draft's video came from: recorded, imported pictures, an imported video. */
    public static final int SOURCE_RECORD = 0;
    public static final int SOURCE_IMPORT_IMAGE = 1;
    public static final int SOURCE_IMPORT_VIDEO = 2;

    public static List<PODrafts> queryByStatus(int status) {
        return new DbHelper<PODrafts>().queryForAll(PODrafts.class, "status", status);
    }

    public static List<PODrafts> queryByState(int state) {
        return queryByStatus(state);
    }

    public static boolean hasDraft(String videoPath) {
        return new DbHelper<PODrafts>().exist(PODrafts.class, "videoPath", videoPath);
    }

    /** SOURCE_RECORD also when no draft has this path. */
    public static int getSourceType(String videoPath) {
        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", videoPath);
        if (draft == null) {
            return SOURCE_RECORD;
        }
        if (draft.importImage) {
            return SOURCE_IMPORT_IMAGE;
        }
        return draft.importVideo ? SOURCE_IMPORT_VIDEO : SOURCE_RECORD;
    }

    public static int removeByVideoPath(String videoPath) {
        return new DbHelper<PODrafts>().remove(PODrafts.class, "videoPath", videoPath);
    }

    public static int removeDraft(String videoPath) {
        return removeByVideoPath(videoPath);
    }

    public static int delete(String videoPath) {
        return removeByVideoPath(videoPath);
    }
}
