package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.ui.yizhibo.YZBPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.base.bean.MemberBean;

/** The top-up screen lists the server's products; buying makes an order that the pay stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class YZBPlayPayTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean.getInstance().setMemberid(9001);
    }

    @After
    public void tearDown() {
        screens.close();
        MemberBean.getInstance().setMemberid(0);
        LiveServer.stop(server);
    }

    @Test
    public void buyingIsRefusedAsUnpaid() throws Exception {
        YZBPlayActivity activity = screens.open(YZBPlayActivity.class);
        TextView coins = activity.findViewById(R.id.xkb_coin_tv);
        LiveServer.waitFor(() -> "1200".equals(coins.getText().toString()));

        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();

        LiveServer.waitFor(() -> server.live().orders().size() == 1);
        Thread.sleep(200);
        LiveServer.waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(server.requests().toString().contains("get_wallet"));
        assertEquals("1200", coins.getText().toString());
    }
}
