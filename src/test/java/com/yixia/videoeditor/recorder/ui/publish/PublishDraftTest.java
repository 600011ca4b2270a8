package com.yixia.videoeditor.recorder.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.recorder.topic.TopicSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Saving the publish screen's record as a draft: the drafts screen's row and object file, and its topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

    @Test
    public void draftKeepsTheRecordAndItsTopic() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MpRecordMedia media = new MpRecordMedia();
        media.mOutputDirectory = dir.getPath();
        media.mKey = "v1";
        MpRecord record = new MpRecord();
        record.title = "A walk by the sea";
        record.topics.add("travel");
        record.targetPath = media.getOutputVideoPath();
        record.duration = 3.5f;

        assertTrue(new PublishModel(record, media).saveDraft("u1"));

        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", new File(dir, "v1").getPath());
        assertEquals("A walk by the sea", draft.title);
        assertEquals("#travel#", draft.topic);
        assertEquals(3500, draft.duration);
        assertEquals(PODrafts.DRAFT_TYPE_SHAREVIDEO, draft.status);
        assertTrue(new File(dir, "v1.obj").exists());
        assertEquals(TopicSender.CATEGORY_TOPIC, new TopicSender().getTopicCategory(record.targetPath));
    }
}
