package com.yixia.videoeditor.recorder.topic;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PODrafts;

/**
 * Tells the upload screens whether a video went out under a topic, from the draft saved for it.
 */
public class TopicSender {

    /** A video with no topic. */
    public static final int CATEGORY_NONE = 0;
    /** A video sent under a topic (its own or its theme's). */
    public static final int CATEGORY_TOPIC = 1;

    /** path: the video, with or without ".mp4" (drafts keep it without). */
    public int getTopicCategory(String path) {
        if (StringUtils.isEmpty(path)) {
            return CATEGORY_NONE;
        }
        String videoPath = path.endsWith(".mp4") ? path.substring(0, path.length() - 4) : path;
        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", videoPath);
        if (draft == null) {
            return CATEGORY_NONE;
        }
        return StringUtils.isNotEmpty(draft.topic) || StringUtils.isNotEmpty(draft.themeTopic) ? CATEGORY_TOPIC : CATEGORY_NONE;
    }
}
