package com.yixia.videoeditor.recorder.topic;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PODrafts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the upload screens whether a video went out under a topic: as the share screen marked it
 * when it sent the video from a topic page, else from the draft saved for it.
 */
public class TopicSender {

    /** Category of the videos sent in this run, by path without ".mp4". */
    private static final Map<String, Integer> sent = new ConcurrentHashMap<String, Integer>();

    /** A video with no topic. */
    public static final int CATEGORY_NONE = 0;
    /** A video sent under a topic (its own or its theme's). */
    public static final int CATEGORY_TOPIC = 1;

    /** The video at path is being sent in category (see CATEGORY_TOPIC). */
    public void upload(String path, int category) {
        if (StringUtils.isNotEmpty(path)) {
            sent.put(withoutExtension(path), category);
        }
    }

    private static String withoutExtension(String path) {
        return path.endsWith(".mp4") ? path.substring(0, path.length() - 4) : path;
    }

    /** path: the video, with or without ".mp4" (drafts keep it without). */
    public int getTopicCategory(String path) {
        if (StringUtils.isEmpty(path)) {
            return CATEGORY_NONE;
        }
        String videoPath = withoutExtension(path);
        Integer marked = sent.get(videoPath);
        if (marked != null) {
            return marked;
        }
        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", videoPath);
        if (draft == null) {
            return CATEGORY_NONE;
        }
        return StringUtils.isNotEmpty(draft.topic) || StringUtils.isNotEmpty(draft.themeTopic) ? CATEGORY_TOPIC : CATEGORY_NONE;
    }
}
