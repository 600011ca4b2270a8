package com.yixia.videoeditor.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.VideoRecorderPreFilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The filter screen's theme strip: the server's themes in a row, a tap chooses one. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderPreFilterListFragmentTest {

    private ApiServer server;
    private ActivityController<VideoRecorderPreFilterActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theServersThemesFillTheStripAndATapChoosesOne() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(VideoRecorderPreFilterActivity.class).setup();
        VideoRecorderPreFilterListFragment strip = VideoRecorderPreFilterListFragment.newInstance(null);
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.list_fragment_lay, strip).commitNow();
        for (int i = 0; i < 200 && strip.themes == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, strip.adapter.getItemCount());
        assertTrue(server.requests().contains("GET /m/music_list.json"));
        RecyclerView list = strip.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        View first = list.getChildAt(0);
        // "Morning Walk" is longer than 6 characters: 5 are kept and an ellipsis added.
        assertEquals("Morni…", ((TextView) first.findViewById(R.id.template_name_txt)).getText().toString());

        first.findViewById(R.id.recommend_item_img_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(strip.themes.get(0), strip.selectedTheme);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_emplate_checked).getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.list_fragment_lay).getVisibility());
    }
}
