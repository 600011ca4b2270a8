package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.service.DownLoadPlayADServer;
import tv.garvoza.play.view.ad.AdPlayVideoView;

/** The video ad as a room opens: the server's ad video plays and is handed to the ad downloader; its cover is loaded from its address. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdVideoTest {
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
    public void roomsAdVideoIsFetchedForTheCache() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        AdPlayVideoView ad = new AdPlayVideoView(activity);
        activity.setContentView(ad);
        ad.setScid("live-001");
        ad.init();

        LiveServer.waitFor(() -> download(activity) != null);
        assertEquals("http://127.0.0.1/adv/opening.mp4", download(activity).getStringExtra("url"));
    }

    @Test
    public void theAdsCoverIsLoadedFromItsAddress() throws Exception {
        Activity activity = screens.open(Activity.class);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity);
        AdPlayVideoView ad = new AdPlayVideoView(activity);
        activity.setContentView(ad);
        ImageView cover = ad.findViewById(R.id.ad_cover);
        ad.setCover("http://127.0.0.1/sdkad/cover.png");
        LiveServer.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    private static Intent download(Activity activity) {
        for (Intent started : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null
                    && DownLoadPlayADServer.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
