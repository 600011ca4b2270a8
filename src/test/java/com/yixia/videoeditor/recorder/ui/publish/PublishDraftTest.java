package com.yixia.videoeditor.recorder.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.recorder.topic.TopicSender;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.upload.DraftActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** Saving the publish screen's record as a draft: the drafts screen's row and object file, and its topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

    private ApiServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        if (server != null) {
            server.stop();
        }
    }

    /** The edited video's publish screen saves a draft; Me -> drafts lists it, and a tap opens it again. */
    @Test
    public void aDraftSavedOnThePublishScreenOpensAgainFromMyDrafts() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        UserManager.getInstance().setUser(user);
        // what the record and edit screens hand on: two takes and the video made of them
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "takes");
        MpRecordMedia media = new MpRecordMedia();
        media.mOutputDirectory = dir.getPath();
        media.mKey = "v2";
        for (int i = 0; i < 2; i++) {
            MpRecordMedia.MediaPart part = new MpRecordMedia.MediaPart();
            part.mediaPath = new File(dir, i + ".mp4").getPath();
            part.duration = 3000;
            media.mediaList.add(part);
        }
        dir.mkdirs();
        for (String file : new String[] {"0.mp4", "1.mp4", "v2.mp4"}) {
            new File(dir, file).createNewFile();
        }
        media.duration = 6000;
        MpRecord record = new MpRecord();
        record.targetPath = media.getOutputVideoPath();
        record.duration = 6;
        Intent edited = new Intent(RuntimeEnvironment.getApplication(), NewRecorderPublishActivity.class)
                .putExtra("extra_record", record).putExtra("extra_media_object", media);
        ActivityController<NewRecorderPublishActivity> publish = Robolectric.buildActivity(NewRecorderPublishActivity.class, edited).setup();
        screens.add(publish);
        ((android.widget.EditText) publish.get().findViewById(R.id.edit_title)).setText("Kept for later");
        publish.get().findViewById(R.id.tv_save_draft).performClick();

        ActivityController<FragmentTabsActivity> tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        screens.add(tabs);
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get().findViewById(R.id.draft_layout).performClick();
        ActivityController<DraftActivity> drafts = Robolectric.buildActivity(DraftActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).setup();
        screens.add(drafts);
        ListView list = drafts.get().findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kept for later", ((PODrafts) list.getAdapter().getItem(0)).title);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent again = null;
        for (int i = 0; i < 100 && again == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            again = shadowOf(drafts.get()).getNextStartedActivity();
        }
        assertEquals(NewRecorderPublishActivity.class.getName(), again.getComponent().getClassName());
        MpRecord reopened = (MpRecord) again.getSerializableExtra("extra_record");
        assertEquals("Kept for later", reopened.title);
        assertEquals(record.targetPath, reopened.targetPath);
        NewRecorderPublishActivity screen = Robolectric.buildActivity(NewRecorderPublishActivity.class, again).setup().get();
        assertEquals("Kept for later", ((android.widget.EditText) screen.findViewById(R.id.edit_title)).getText().toString());
    }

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
