package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.upload.DraftActivity;
import com.yixia.videoeditor.ui.view.PublishTopicView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/**
 * The edit screen opened on a recorded take: saving it as a draft keeps the draft row and moves the
 * take to the video's place; the topics it is given become chips.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private ActivityController<VideoEditActivity> edit;

    @After
    public void stopServer() {
        screens.close();
        edit.pause().stop().destroy();
        System.clearProperty("api.server");
        UserManager.getInstance().setUser(null);
        server.stop();
    }

    private File take;

    /** The recorder hands its take (and the extras given) to the edit screen through launch. */
    private VideoEditActivity open(Intent intent) throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        Application app = RuntimeEnvironment.getApplication();
        take = new File(app.getCacheDir(), "take.mp4");
        Files.write(take.toPath(), new byte[2048]);
        MediaObject media = new MediaObject();
        media.mOutputDirectory = app.getCacheDir().getPath();
        media.mKey = "v1";
        intent.putExtra("output", take.getPath()).putExtra("extra_media_object", media);
        Activity recorder = screens.open(Activity.class);
        VideoEditActivity.launch(recorder, intent, 201);
        edit = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(recorder).getNextStartedActivity()).setup();
        return edit.get();
    }

    @Test
    public void aTakeSavedAsDraftIsKeptForTheDraftsScreen() throws Exception {
        VideoEditActivity screen = open(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        screen.findViewById(R.id.tv_save_draft).performClick();
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; home == null && (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                home = FragmentTabsActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()) ? started : null;
            }
        }

        assertEquals(FragmentTabsActivity.class.getName(), home.getComponent().getClassName());
        PODrafts draft = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", new File(app.getCacheDir(), "v1").getPath());
        assertEquals(13, draft.status);
        assertEquals(0, draft.videoStatus);
        assertTrue(new File(app.getCacheDir(), "v1.mp4").exists());
        assertFalse(take.exists());

        // the drafts screen (my page's entry) lists it
        DraftActivity drafts = screens.open(DraftActivity.class);
        ListView list = drafts.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(13, ((PODrafts) list.getAdapter().getItem(0)).status);
    }

    /**
     * A theme's topics "#a#|#b#" become chips unless the take's own topic names them; the take's
     * bare topic is wrapped in "#".
     */
    @Test
    public void theThemesAndTheTakesTopicsBecomeChips() throws Exception {
        VideoEditActivity screen = open(new Intent().putExtra("themeTopic", "#sea#|#dawn#").putExtra("topic", "sea"));

        PublishTopicView chips = screen.findViewById(R.id.topicView);
        assertEquals(Arrays.asList("#dawn#", "#sea#"), chips.topics.subList(0, 2));
        assertEquals(View.VISIBLE, chips.getVisibility());
    }

    /** launch with no intent (an empty take) opens the screen rather than crashing it. */
    @Test
    public void launchWithoutAnIntentOpensTheScreen() throws Exception {
        server = ApiServer.start();
        Activity recorder = screens.open(Activity.class);
        VideoEditActivity.launch(recorder, null, 201);
        edit = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(recorder).getNextStartedActivity()).setup();

        assertFalse(edit.get().isFinishing());
    }

    /** A reward's topics, kept as "#sea##dawn#", become one chip each and no empty "##" chip. */
    @Test
    public void aRewardsTopicsBecomeOneChipEach() throws Exception {
        PORewardUpload reward = new PORewardUpload("r1", "Film the sea", null, "Ann", false, 0, "10", "u1002",
                new ArrayList<>(Arrays.asList("sea", "dawn")));
        VideoEditActivity screen = open(new Intent().putExtra("reward", reward));

        PublishTopicView chips = screen.findViewById(R.id.topicView);
        assertTrue(chips.topics.containsAll(Arrays.asList("#sea#", "#dawn#")));
        assertFalse(chips.topics.contains("##"));
    }
}
