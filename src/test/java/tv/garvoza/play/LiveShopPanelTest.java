package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.garvoza.play.util.js.InjectedChromeClient;
import tv.garvoza.play.view.shop.ShopBottomView;
import tv.garvoza.play.view.shop.ShopRightView;

/** The room's shop: its corner button opens the shop page; the page's buy call opens the item. */
@RunWith(RobolectricTestRunner.class)
public class LiveShopPanelTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void shopButtonOpensThePageAndItsBuyCallOpensTheItem() {
        Activity activity = screens.open(Activity.class);
        RelativeLayout room = new RelativeLayout(activity);
        activity.setContentView(room);
        ShopRightView shop = new ShopRightView(activity);
        room.addView(shop);
        shop.setParentLayout(room);
        shop.setMemberId(7L);
        shop.setIsMaster("0");
        shop.changeTopShop("http://live.service.example/shop", null);

        shop.performClick();

        assertTrue(room.getChildAt(1) instanceof ShopBottomView);
        WebView page = room.getChildAt(1).findViewById(R.id.shop_webview);
        assertEquals("http://live.service.example/shop?memberid=7&ismaster=0&secdata=",
                shadowOf(page).getLastLoadedUrl());
        InjectedChromeClient bridge = (InjectedChromeClient) shadowOf(page).getWebChromeClient();
        assertEquals("", bridge.call(page, "{\"method\":\"postMessage\",\"args\":[{\"name\":\"buy\","
                + "\"params\":{\"url\":\"http://shop.example/item/3\"}}]}"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example/item/3", opened.getDataString());

        room.getChildAt(1).findViewById(R.id.close_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, room.getChildCount());
    }
}
