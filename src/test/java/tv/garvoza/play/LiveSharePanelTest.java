package tv.garvoza.play;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.view.ShareView;

/** The room's share panel takes its texts and the room's page from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveSharePanelTest {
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
    public void panelFillsTheServersShareTextsForTheRoom() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        ShareView panel = new ShareView(activity);
        activity.setContentView(panel);
        Gson gson = new Gson();
        panel.setLiveBean(gson.fromJson(gson.toJson(server.live().rooms().get(0)), LiveBean.class));

        LiveServer.waitFor(() -> panel.weibo_tv != null && panel.livePlayUrl != null);
        assertEquals("小鹿正在直播", panel.weibo_tv);
        assertEquals("来看小鹿的直播", panel.qq_tv);
        assertEquals("http://127.0.0.1/l/live-001.html", panel.livePlayUrl);
        assertEquals("http://127.0.0.1/download", panel.downloadUrl);
    }
}
