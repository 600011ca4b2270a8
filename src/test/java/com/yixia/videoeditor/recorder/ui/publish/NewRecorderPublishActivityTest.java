package com.yixia.videoeditor.recorder.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.upload.UserSession;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.UploadSuccessDialog;
import com.yixia.videoeditor.ui.record.PublishTopicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.StartTasks;

/** Publishing the edited video with its title and a hot topic sends it to the server; back on the tabs, the feed lists it. */
@RunWith(RobolectricTestRunner.class)
public class NewRecorderPublishActivityTest {

    private ApiServer server;
    private ActivityController<NewRecorderPublishActivity> publish;
    private ActivityController<FragmentTabsActivity> tabs;
    private File video;

    @After
    public void stopServer() {
        publish.pause().stop().destroy();
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        UserManager.getInstance().setUser(null);
        server.stop();
    }

    /** Signed in, the publish screen is opened on a recorded video (its file and cover written). */
    private NewRecorderPublishActivity openPublish() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        user.phone = "13800000000";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        Application app = RuntimeEnvironment.getApplication();
        video = new File(app.getCacheDir(), "take.mp4");
        File cover = new File(app.getCacheDir(), "take.jpg");
        Files.write(video.toPath(), new byte[300 * 1024]);
        Files.write(cover.toPath(), new byte[] {1, 2, 3});
        MpRecord record = new MpRecord();
        record.targetPath = video.getPath();
        record.coverPath = cover.getPath();
        MpRecordMedia media = new MpRecordMedia();
        media.duration = 10000;
        Intent intent = new Intent(app, NewRecorderPublishActivity.class)
                .putExtra("extra_record", record).putExtra("extra_media_object", media);

        publish = Robolectric.buildActivity(NewRecorderPublishActivity.class, intent).setup();
        return publish.get();
    }

    /** Waits for a start of the upload service on the video, taking every service start meanwhile, and returns its Intent. */
    private Intent upload() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] upload = new Intent[1];
        LiveServer.waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (video.getPath().equals(started.getStringExtra("videoPath"))) {
                    upload[0] = started;
                }
            }
            return upload[0] != null;
        });
        return upload[0];
    }

    @Test
    public void aPublishedVideoReachesTheServerAndTheFeed() throws Exception {
        NewRecorderPublishActivity screen = openPublish();
        ((EditText) screen.findViewById(R.id.edit_title)).setText("A walk by the sea at dawn");
        // # opens the topic screen with the server's hot topics; the one tapped shows as the video's topic
        screen.findViewById(R.id.iv_topic).performClick();
        Intent toTopics = shadowOf(screen).getNextStartedActivity();
        ActivityController<PublishTopicActivity> topics = Robolectric.buildActivity(PublishTopicActivity.class, toTopics).setup();
        View page = topics.get().getWindow().getDecorView();
        for (int i = 0; i < 100 && find(page, "Funny") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(page, "Funny").performClick();
        shadowOf(screen).receiveResult(toTopics, shadowOf(topics.get()).getResultCode(), shadowOf(topics.get()).getResultIntent());
        topics.pause().stop().destroy();
        assertNotNull("the chosen topic is not shown", find(screen.findViewById(R.id.topicView), "Funny"));
        screen.findViewById(R.id.ll_publish).performClick();
        Intent back = LiveServer.waitForStart(FragmentTabsActivity.class);
        Robolectric.buildService(UploaderService.class, upload()).create().startCommand(0, 1);

        Store.Video stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            for (Store.Video v : server.store().videos) {
                if ("A walk by the sea at dawn".equals(v.title)) {
                    stored = v;
                }
            }
        }
        assertNotNull(stored);
        assertEquals("u1001", stored.suid);

        // The publish screen went back to the tabs, whose feed now lists the video.
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class, back).setup();
        View window = tabs.get().getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(window, stored.title); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the feed does not list the published video", shows(window, stored.title));
    }

    /** The tabs, open while the video uploads, show the upload-success dialog; its cancel closes it. */
    @Test
    public void theUploadSuccessDialogOnTheTabsClosesOnCancel() throws Exception {
        NewRecorderPublishActivity screen = openPublish();
        ((EditText) screen.findViewById(R.id.edit_title)).setText("A walk by the sea at dawn");
        screen.findViewById(R.id.ll_publish).performClick();
        Intent back = LiveServer.waitForStart(FragmentTabsActivity.class);
        Intent upload = upload();
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class, back).setup();
        // The tabs read the upload queue and take the video's upload up again.
        upload();
        Robolectric.buildService(UploaderService.class, upload).create().startCommand(0, 1);
        LiveServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadSuccessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UploadSuccessDialog && dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The text view in the view showing the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view, or a row its list holds (shown or not yet scrolled to), shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
