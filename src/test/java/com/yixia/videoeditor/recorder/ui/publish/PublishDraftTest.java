package com.yixia.videoeditor.recorder.ui.publish;

import static org.junit.Assert.assertArrayEquals;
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
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.topic.TopicSender;
import com.yixia.videoeditor.recorder.ui.MyImportImageFoderActivityTest;
import com.yixia.videoeditor.recorder.ui.ShareVideoActivity;
import com.yixia.videoeditor.recorder.ui.VideoRecorderActivityTest;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.record.VideoRecorderPreFilterListFragmentTest;
import com.yixia.videoeditor.ui.upload.DraftActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.StartTasks;
import tv.garvoza.play.Screens;
import tv.garvoza.play.LiveServer;

/**
 * Saving as a draft, on the Record tab's publish screen and on the share screen of the capture
 * menu's two cameras: the drafts screen's one row, which opens the screen again; the object file
 * and topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

    private ApiServer server;
    private final Screens screens = new Screens();

    @After
    public void stopServer() {
        screens.close();
        ThemeDownloader.downloads.clear(); // the fetched song is no one's download in the next test
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        if (server != null) {
            server.stop();
        }
    }

    private void signIn() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    /** The edited video's publish screen saves a draft; Me -> drafts lists it, and a tap opens it again. */
    @Test
    public void aDraftSavedOnThePublishScreenOpensAgainFromMyDrafts() throws Exception {
        signIn();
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
        NewRecorderPublishActivity publish = screens.open(NewRecorderPublishActivity.class, edited);
        ((android.widget.EditText) publish.findViewById(R.id.edit_title)).setText("Kept for later");
        publish.findViewById(R.id.tv_save_draft).performClick();

        Intent again = reopenFromMyDrafts("Kept for later", NewRecorderPublishActivity.class);
        MpRecord reopened = (MpRecord) again.getSerializableExtra("extra_record");
        assertEquals("Kept for later", reopened.title);
        assertEquals(record.targetPath, reopened.targetPath);
        NewRecorderPublishActivity screen = screens.open(NewRecorderPublishActivity.class, again);
        assertEquals("Kept for later", ((android.widget.EditText) screen.findViewById(R.id.edit_title)).getText().toString());
    }

    /** The capture menu's Shoot: its take, saved on the share screen, opens there again from my drafts and is published. */
    @Test
    public void aShotSavedOnTheShareScreenOpensAgainFromMyDrafts() throws Exception {
        signIn();
        keptThenPublished(VideoRecorderActivityTest.shoot(screens), "A shot kept for later");
    }

    /** The capture menu's Photo filters: the same for its take over a song. */
    @Test
    public void aFilteredTakeSavedOnTheShareScreenOpensAgainFromMyDrafts() throws Exception {
        signIn();
        keptThenPublished(VideoRecorderPreFilterListFragmentTest.takeOverASong(screens), "A song kept for later");
    }

    /** The share screen saves the made video as a draft under title; reopened from my drafts it shows it and publishes its bytes. */
    private void keptThenPublished(Intent share, String title) throws Exception {
        ShareVideoActivity sharing = screens.open(ShareVideoActivity.class, share);
        ((android.widget.EditText) sharing.findViewById(R.id.edit_text)).setText(title);
        sharing.findViewById(R.id.titleRightTextView).performClick();

        Intent again = reopenFromMyDrafts(title, ShareVideoActivity.class);
        assertTrue(again.getBooleanExtra("fromDraft", false));
        ShareVideoActivity reopened = screens.open(ShareVideoActivity.class, again);
        assertEquals(title, ((android.widget.EditText) reopened.findViewById(R.id.edit_text)).getText().toString());
        assertEquals(share.getStringExtra("capture"), again.getStringExtra("capture")); // the made video's cover
        Store.Video stored = MyImportImageFoderActivityTest.publish(server, reopened, title);
        String made = share.getStringExtra("path");
        try (InputStream in = new URL(server.url() + stored.url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(made).toPath()), in.readAllBytes());
        }
    }

    /** A draft whose saved files are gone: its tap says it cannot be read, and so does the next tap. */
    @Test
    public void aDraftThatCannotBeReadAnswersEveryTap() throws Exception {
        signIn();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone");
        dir.mkdirs();
        MpRecordMedia media = new MpRecordMedia();
        media.mOutputDirectory = dir.getPath();
        media.mKey = "v3";
        MpRecord record = new MpRecord();
        record.title = "Lost";
        record.targetPath = media.getOutputVideoPath();
        assertTrue(new PublishModel(record, media).saveDraft(UserManager.getInstance().getUserId()));
        assertTrue(new File(dir, "v3.obj").delete());

        DraftActivity drafts = screens.open(DraftActivity.class);
        ListView list = drafts.findViewById(android.R.id.list);
        LiveServer.waitFor(() -> list.getAdapter().getCount() == 1);
        String unreadable = RuntimeEnvironment.getApplication().getString(R.string.video_drafts_read_faild);
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            LiveServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(unreadable, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Me -> drafts: the one row is titled title; its tap starts screen again (the Intent that names it). */
    private Intent reopenFromMyDrafts(String title, Class<?> screen) throws Exception {
        FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.draft_layout).performClick();
        DraftActivity drafts = screens.open(DraftActivity.class, LiveServer.waitForStart(DraftActivity.class));
        ListView list = drafts.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(title, ((PODrafts) list.getAdapter().getItem(0)).title);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return LiveServer.waitForStart(screen);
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
