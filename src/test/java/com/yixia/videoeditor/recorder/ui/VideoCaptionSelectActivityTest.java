package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.recorder.po.MediaObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.ApiServer;

/**
 * The caption screen shows the server's caption types as tabs with their captions; a caption whose
 * theme is downloaded, once picked and confirmed, goes back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptionSelectActivityTest {

    private ApiServer server;
    private ActivityController<VideoCaptionSelectActivity> controller;

    @After
    public void stopServer() {
        controller.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPickedDownloadedCaptionIsReturned() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        File work = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take");
        assertTrue(new File(VideoApplication.getInstance().getThemeDir(), "Downloads/caption_coffee").mkdirs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCaptionSelectActivity.class)
                .putExtra("output", new File(work, "take.mp4").getPath())
                .putExtra("extra_media_object", new MediaObject(work.getPath(), "take", 0, 0, 1));
        controller = Robolectric.buildActivity(VideoCaptionSelectActivity.class, intent).setup();
        final VideoCaptionSelectActivity screen = controller.get();
        final ViewGroup tabs = screen.findViewById(R.id.main_radio);
        waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("Daily", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("Travel", ((RadioButton) tabs.getChildAt(1)).getText().toString());

        final VideoCaptionSelectActivity.CaptionListFragment daily = screen.captionFragments.get(0);
        waitFor(() -> daily.getCount() == 2);
        assertEquals("Coffee first", daily.getItem(1).content);
        ListView list = daily.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 1, 0);
        screen.findViewById(R.id.btn_videocaption_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        POCaption picked = (POCaption) shadowOf(screen).getResultIntent().getSerializableExtra("caption");
        assertEquals("caption_coffee", picked.folder_name);
        assertTrue(server.requests().contains("GET /m/caption_list.json"));
    }
}
