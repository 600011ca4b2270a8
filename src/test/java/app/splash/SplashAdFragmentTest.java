package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.main.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The opening ad page: with no ad kept (the ad stand-in serves none) it goes straight to the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdFragmentTest {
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
    public void withoutAnAdOpensTheHomeTabs() throws Exception {
        SplashActivity activity = screens.open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SplashAdFragment);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
