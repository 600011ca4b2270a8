package tv.garvoza.play;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.fragment.PlayEndFragment;

/** The page after a replay ends shows the room's totals as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class PlayEndFragmentTest {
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
    public void replayEndShowsTheRoomsTotals() throws Exception {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        Gson gson = new Gson();
        LiveBean room = gson.fromJson(gson.toJson(server.live().rooms().get(1)), LiveBean.class);
        PlayEndFragment page = PlayEndFragment.getInstance("live-002", room.getNickname(), 60, room);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.getView();
        assertEquals("阿木", ((TextView) root.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("确定", ((Button) root.findViewById(R.id.save_btn)).getText().toString());
        TextView hits = root.findViewById(R.id.grand_total_tv);
        LiveServer.waitFor(() -> hits.getText().length() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tag1).getVisibility());
        assertEquals("820\n累计观看", hits.getText().toString());
        assertEquals("460\n金币", ((TextView) root.findViewById(R.id.diamond_num_tv)).getText().toString());
        assertEquals("96\n同时最高", ((TextView) root.findViewById(R.id.max_online_tv)).getText().toString());
    }
}
