package com.yixia.videoeditor.recorder.ui.publish;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;

/**
 * What is being published: the record (text, topics, cover, shares) and the video it was made
 * from; keeps it as a draft that the drafts screen lists and opens again in the publish screen.
 */
public class PublishModel {

    /** The drafts screen opens a draft of this media type from the object file beside its video. */
    public static final int MEDIA_TYPE_VIDEO = 8;

    public MpRecord record;
    public MpRecordMedia media;

    public PublishModel(MpRecord record, MpRecordMedia media) {
        this.record = record != null ? record : new MpRecord();
        this.media = media != null ? media : new MpRecordMedia();
    }

    /** Saves the draft of the record; false when it could not be written. */
    public boolean saveDraft(String suid) {
        String videoPath = record.targetPath != null ? record.targetPath.replace(".mp4", "") : media.getOutputVideoPath().replace(".mp4", "");
        MpRecordMedia.writeFile(media);
        DbHelper<PODrafts> helper = new DbHelper<PODrafts>();
        PODrafts draft = helper.query(PODrafts.class, "videoPath", videoPath);
        if (draft == null) {
            draft = new PODrafts();
        }
        draft.title = record.title;
        draft.desc = record.desc;
        draft.topic = joinTopics();
        draft.locationText = record.location;
        draft.videoPath = videoPath;
        draft.coverPath = record.coverPath;
        draft.duration = (int) (record.duration * 1000);
        draft.suid = suid;
        draft.status = PODrafts.DRAFT_TYPE_SHAREVIDEO;
        draft.mediaType = MEDIA_TYPE_VIDEO;
        draft.updatetime = System.currentTimeMillis();
        return helper.createOrUpdate(draft) >= 0;
    }

    private String joinTopics() {
        StringBuilder topics = new StringBuilder();
        for (String topic : record.topics) {
            topics.append('#').append(topic).append('#');
        }
        return topics.toString();
    }
}
