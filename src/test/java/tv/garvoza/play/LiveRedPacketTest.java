package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.bean.RedGiftBean;
import tv.garvoza.play.view.GiftDialog;
import tv.garvoza.play.view.TicketGiftDialog;

/** Red packets in a room: opening one goes to the pay server, which refuses it without the pay key. */
@RunWith(RobolectricTestRunner.class)
public class LiveRedPacketTest {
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
    public void openingARedPacketIsRefusedWithoutThePayKey() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        GiftDialog dialog = new GiftDialog(activity) {
            @Override
            public void dismissLiseter() {
            }
        };
        dialog.show();
        dialog.setScid("live-001");
        RedGiftBean packet = new RedGiftBean();
        packet.setNickname("小鹿");
        packet.setAvatar("http://127.0.0.1/avatar/9001.jpg");
        packet.setMemberid(9001);
        packet.setGiftid(7);
        packet.setCount(5);
        packet.setPacketGoldCoin(100);
        dialog.setBean(packet);
        assertEquals("小鹿 发了一个红包", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());

        View start = dialog.findViewById(R.id.start);
        start.performClick();
        LiveServer.waitFor(() -> "支付参数无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(start.isClickable());
        assertTrue(!packet.isOpen());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.back).getVisibility());
        assertTrue(server.requests().contains("POST /redPacket/api/open"));
    }

    @Test
    public void openingACouponPacketIsRefusedAlike() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        TicketGiftDialog dialog = new TicketGiftDialog(activity) {
            @Override
            public void dismissLiseter() {
            }
        };
        dialog.show();
        dialog.setScid("live-001");
        RedGiftBean packet = new RedGiftBean();
        packet.setNickname("小鹿");
        packet.setAvatar("http://127.0.0.1/avatar/9001.jpg");
        packet.setMemberid(9001);
        packet.setGiftid(3);
        dialog.setBean(packet);
        assertEquals("小鹿的优惠红包", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());

        dialog.findViewById(R.id.start).performClick();
        LiveServer.waitFor(() -> "支付参数无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!packet.isOpen());
        assertEquals(View.GONE, dialog.findViewById(R.id.web_ticket).getVisibility());
    }
}
