package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.essence.EssenceHeaderWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The essence feed: the banner header above the recommended videos, page by page. */
@RunWith(RobolectricTestRunner.class)
public class EssenceFeedFragmentTest {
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
    public void showsTheHeaderAndTheFeed() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        EssenceFeedFragment page = new EssenceFeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        ViewGroup header = page.getView().findViewById(R.id.layout_list_header);
        assertTrue(header.getChildAt(0) instanceof EssenceHeaderWidget);
        assertEquals("m8", ((com.yixia.module.common.bean.ContentMediaBean) page.adapter.getItem(0).getContent()).getMediaId());
        assertEquals(1, page.adapter.getItem(1).getLogData().loadCount);
    }
}
