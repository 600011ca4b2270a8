package com.yixia.videoeditor.ui.basemode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** The basic mode's video list, added to its page's container as the basic-mode page adds it. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        LiveServer.stop(server);
    }

    @Test
    public void showsThePlainListWithoutTheSocialButtons() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoListFragment page = new VideoListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        assertEquals(1, page.getMPage());
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        View card = page.recyclerView.getChildAt(0);
        assertEquals("街角的猫", ((TextView) card.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_full_screen).getVisibility());
    }
}
