package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The teenager mode's feed: the recommended videos, page by page; a tap on a card does nothing but say so. */
@RunWith(RobolectricTestRunner.class)
public class YoungFeedFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void showsTheFeedAndRefusesClicks() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        YoungFeedFragment page = new YoungFeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        // each item carries the page it came with
        assertEquals(1, page.adapter.getItem(0).getLogData().loadCount);
        assertEquals(1, page.page);
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        View card = page.recyclerView.getChildAt(0);
        assertEquals("清晨的湖面", ((TextView) card.findViewById(R.id.tv_des)).getText().toString());

        card.findViewById(R.id.layout_video).performClick();
        assertEquals("青少年模式不支持此功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
