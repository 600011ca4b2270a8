package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import tv.garvoza.play.Screens;

/**
 * The multi-frame screen makes its video's folder and shows its first tip; as written nothing
 * gives it templates, so once loading them ends it says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMultiActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private ActivityController<VideoMultiActivity> open(File target) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideoMultiActivity.class).putExtra("target", target.getPath());
        return screens.keep(Robolectric.buildActivity(VideoMultiActivity.class, intent).setup());
    }

    @Test
    public void opensWithTheFirstTipThenClosesForWantOfTemplates() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "multi1");
        VideoMultiActivity screen = open(target).get();

        assertTrue(target.isDirectory());
        TextView tip = screen.findViewById(R.id.multi_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(screen.getString(R.string.record_multi_tips_first), tip.getText().toString());

        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.record_multi_load_faild), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDismissedFirstTipIsNotShownAgain() {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        VideoMultiActivity screen = open(new File(cache, "multi2")).get();
        screen.findViewById(R.id.multi_tips).performClick();

        assertEquals(View.GONE, screen.findViewById(R.id.multi_tips).getVisibility());
        assertFalse(SharedPrefs.getBoolean("video_multi_tips_first", true));
        VideoMultiActivity again = open(new File(cache, "multi3")).get();
        assertEquals(View.GONE, again.findViewById(R.id.multi_tips).getVisibility());
    }
}
