package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.util.Config;
import tv.garvoza.play.view.pay.AdvertisingView;

/** The room's corner ad comes from the server; a press opens its page for the room. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdCornerTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        Config.showSubscript = true;
    }

    @After
    public void tearDown() {
        screens.close();
        Config.showSubscript = false;
        LiveServer.stop(server);
    }

    @Test
    public void cornerAdOpensItsPageForTheRoom() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        RelativeLayout room = new RelativeLayout(activity);
        activity.setContentView(room);
        AdvertisingView ad = new AdvertisingView(activity);
        room.addView(ad, new RelativeLayout.LayoutParams(-2, -2));
        ad.setScid("live-001", true);

        View corner = ad.findViewById(R.id.add_subscript_top_iv);
        LiveServer.waitFor(() -> corner.getVisibility() == View.VISIBLE);
        corner.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("tv.garvoza.WebActivity", opened.getAction());
        assertEquals("http://127.0.0.1/adv/page.html?scid=live-001&secdata=", opened.getStringExtra("url"));
        assertEquals("0", opened.getStringExtra("is_share"));
    }
}
