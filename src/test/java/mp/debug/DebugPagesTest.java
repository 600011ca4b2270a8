package mp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.mp_home.R;
import com.yixia.videoeditor.player.model.POPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The single-video debug page opens the local video it is handed. */
    @Test
    public void singleVideoPagePlaysTheGivenVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestSingleVideoActivity.class)
                .putExtra("POPlayer", new POPlayer("/sdcard/v.mp4", 640, 360, true));
        TestSingleVideoActivity page = screens.open(TestSingleVideoActivity.class, intent);
        TestSingleVideoFragment fragment = (TestSingleVideoFragment) page.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // opened at once (under Robolectric the engine then reports the unreadable file)
        assertFalse(fragment.player.isIdle());
    }

    /** The video list debug page lists the server's videos under its "isMyPage" argument. */
    @Test
    public void videoListPageListsServerVideos() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestVideoListActivity.class).putExtra("isMyPage", 1);
            TestVideoListActivity page = screens.open(TestVideoListActivity.class, intent);
            TestVideoListFragment list = (TestVideoListFragment) page.getSupportFragmentManager().findFragmentById(R.id.root_container);
            assertEquals(1, list.getArguments().getInt("isMyPage"));
            LiveServer.waitFor(() -> list.getView() != null && rows(list).getCount() > 0);
            assertTrue(rows(list).getCount() >= server.store().videos.size());
        } finally {
            LiveServer.stop(server);
        }
    }

    private static ListAdapter rows(TestVideoListFragment list) {
        ListAdapter adapter = ((ListView) list.getView().findViewById(R.id.listview)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
