package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.view.PlayInfoView;
import tv.garvoza.play.view.SendTicketDialog;

/** Sending coupons as a red packet: the member's coupons are listed; the send is refused without the pay key. */
@RunWith(RobolectricTestRunner.class)
public class LiveSendCouponTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private PlayInfoView info;
    private SendTicketDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        info = new PlayInfoView(activity);
        Gson gson = new Gson();
        LiveBean room = gson.fromJson(gson.toJson(server.live().rooms().get(0)), LiveBean.class);
        dialog = new SendTicketDialog(activity, 0, 3);
        dialog.setData(room, info);
        dialog.show();
        TextView left = dialog.findViewById(R.id.tv_last);
        LiveServer.waitFor(() -> left.getText().length() > 0);
        assertEquals("剩余3张", left.getText().toString());
    }

    @After
    public void tearDown() {
        screens.close();
        info.stopHandler();
        LiveServer.stop(server);
    }

    private void send(String count) {
        ((EditText) dialog.findViewById(R.id.et_num)).setText(count);
        TextView send = dialog.findViewById(R.id.tv_send);
        assertTrue(send.isSelected());
        send.performClick();
    }

    @Test
    public void sendingCouponsIsRefusedWithoutThePayKey() throws Exception {
        info.setOnline(10);
        send("2");
        assertFalse(dialog.isShowing());
        LiveServer.waitFor(() -> "支付参数无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().contains("POST /redPacket/api/buy"));
    }

    @Test
    public void moreCouponsThanViewersPlusOneAreNotSent() {
        info.setOnline(1);
        send("3");
        assertEquals("发送数量不能大于当前观看人数", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(server.requests().contains("POST /redPacket/api/buy"));
    }
}
