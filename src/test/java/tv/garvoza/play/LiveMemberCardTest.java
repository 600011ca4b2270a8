package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.view.UserInfoView;

/** A viewer's card in a room: their counts come from the server; a report of the room reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LiveMemberCardTest {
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
    public void cardShowsTheMembersCountsAndSendsTheReport() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        Gson gson = new Gson();
        LiveBean live = gson.fromJson(gson.toJson(server.live().rooms().get(0)), LiveBean.class);
        UserBean viewer = gson.fromJson("{\"memberid\":9101,\"nickname\":\"星星\",\"scid\":\"live-001\"}", UserBean.class);
        UserInfoView card = new UserInfoView(activity);
        room.addView(card);
        card.setReportShow(true);
        card.setUserBean(viewer, live);

        assertEquals("ID:9101", ((TextView) card.findViewById(R.id.user_id)).getText().toString());
        TextView fans = card.findViewById(R.id.fans_tv);
        LiveServer.waitFor(() -> fans.getText().length() > 0);
        assertEquals("320", fans.getText().toString());
        assertEquals("5200", ((TextView) card.findViewById(R.id.send_gold)).getText().toString());
        assertEquals("爱听歌", ((TextView) card.findViewById(R.id.signature_tv)).getText().toString());

        card.findViewById(R.id.btn_play_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup lines = (ViewGroup) sheet.findViewById(android.R.id.content);
        ((ViewGroup) lines.getChildAt(0)).getChildAt(1).performClick();

        LiveServer.waitFor(() -> server.live().reports().size() == 1);
        Map<String, String> report = server.live().reports().get(0);
        assertEquals("live-001", report.get("did"));
        assertEquals("我要举报视频：live-001;会员ID：9101;原因:色情违规直播", report.get("content"));
    }
}
