package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.WalletBean;
import tv.garvoza.gift.dialog.SendGiftsView;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.db.GiftDao;
import tv.garvoza.play.service.DownloadGiftServer;

/** The room's gift box: the member's coins and the room's gifts; buying one is refused without the pay key. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftBoxTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private SendGiftsView box;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadGiftServer.class).putExtra("isClean", true);
        Robolectric.buildService(DownloadGiftServer.class, intent).create().startCommand(0, 1);
        GiftDao gifts = GiftDao.getInstance(RuntimeEnvironment.getApplication());
        LiveServer.waitFor(() -> gifts.getNum() == 2);
    }

    @After
    public void tearDown() {
        screens.close();
        if (box != null) EventBus.getDefault().unregister(box);
        MemberBean.getInstance().setMemberid(0);
        WalletBean.localWallet = 0;
        GiftDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        LiveServer.stop(server);
    }

    private TextView open(long member, String balance) throws Exception {
        MemberBean.getInstance().setMemberid(member);
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        Gson gson = new Gson();
        LiveBean room = gson.fromJson(gson.toJson(server.live().rooms().get(0)), LiveBean.class);
        box = new SendGiftsView(activity, room);
        activity.setContentView(box);
        TextView coins = box.findViewById(R.id.goldCoin_value);
        LiveServer.waitFor(() -> balance.equals(coins.getText().toString()));
        return coins;
    }

    /** Picks the box's first gift and sends it; gives the gift's price. */
    private int sendFirstGift() throws Exception {
        LiveServer.waitFor(() -> box.hasGifts());
        GridView page = (GridView) ((android.support.v4.view.ViewPager) box.findViewById(R.id.gift_viewpager)).getChildAt(0);
        page.getAdapter().getView(0, null, page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.findViewById(R.id.send_gift_btn).performClick();
        return ((GiftBean) page.getAdapter().getItem(0)).getGoldcoin();
    }

    @Test
    public void buyingAGiftIsRefusedWithoutThePayKeyAndTheCoinsComeBack() throws Exception {
        TextView coins = open(9001, "1200金币");
        int price = sendFirstGift();
        assertEquals((1200 - price) + "金币", coins.getText().toString());
        LiveServer.waitFor(() -> "支付参数无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1200金币", coins.getText().toString());
        assertTrue(server.requests().contains("POST /gift/api/buy"));
    }

    @Test
    public void aGuestWithoutCoinsIsAskedToRecharge() throws Exception {
        TextView coins = open(0, "0金币");
        sendFirstGift();
        assertEquals(View.VISIBLE, box.findViewById(R.id.gold_coin_not_enough_lay).getVisibility());
        assertEquals("0金币", coins.getText().toString());
        assertFalse(server.requests().contains("POST /gift/api/buy"));
    }
}
