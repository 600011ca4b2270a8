package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.view.PlayInfoView;

/** A room's info overlay: the anchor and the viewers; the anchor's takings stay behind the pay key. */
@RunWith(RobolectricTestRunner.class)
public class PlayInfoViewTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private Activity activity;
    private PlayInfoView info;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        info = new PlayInfoView(activity);
        activity.setContentView(info);
    }

    @After
    public void tearDown() {
        screens.close();
        info.stopHandler();
        LiveServer.stop(server);
    }

    @Test
    public void theAnchorsTakingsAreRefusedWithoutThePayKey() throws Exception {
        info.setInfo(9001, "小鹿", "http://127.0.0.1/avatar/9001.jpg", false, 0);
        info.setOnline(128);
        assertEquals("小鹿", ((TextView) info.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("128 人", ((TextView) info.findViewById(R.id.number_tv)).getText().toString());

        info.setGoin(9001);
        Button coins = info.findViewById(R.id.guardian_list);
        LiveServer.waitFor(() -> coins.getText().length() > 0);
        assertEquals("金币: 0", coins.getText().toString());
        assertEquals("支付参数无效", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /wallet/api/get_replay_wallet"));
    }

    @Test
    public void theCoinCountOnlyGrows() throws Exception {
        info.setDiamond(300);
        info.setDiamond(120);
        LiveServer.waitFor(() -> info.getDiamondNum() == 300);
        Button coins = info.findViewById(R.id.guardian_list);
        LiveServer.waitFor(() -> coins.getText().length() > 0);
        assertEquals("金币: 300", coins.getText().toString());
    }

    @Test
    public void aFollowMarksTheFollowedViewerOnly() throws Exception {
        UserBean first = new UserBean();
        first.setMemberid(101);
        first.setLevel(9);
        UserBean followed = new UserBean();
        followed.setMemberid(202);
        followed.setLevel(5);
        info.onUserInRoom(first, false);
        info.onUserInRoom(followed, false);

        FollowEventBean follow = new FollowEventBean();
        follow.setMember(202);
        follow.setFocus(1);
        EventBus.getDefault().post(follow);
        LiveServer.waitFor(() -> first.getIsfocus() == 1 || followed.getIsfocus() == 1);
        assertEquals(1, info.getUserByID(202).getIsfocus());
        assertEquals(0, info.getUserByID(101).getIsfocus());
    }
}
