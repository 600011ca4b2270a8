package tv.garvoza.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ApiServer;
import tv.garvoza.play.db.NGBDao;
import tv.garvoza.play.service.GetNGBServer;

/**
 * With NGB switched on in the app config, a network change starts the NGB service on the config's
 * play urls, and the service keeps the ws addresses the look-up gives for each.
 */
@RunWith(RobolectricTestRunner.class)
public class GetNGBServerTest {

    private static final String PLAY_URL = "http://127.0.0.1/live/";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        LiveServer.stop(server);
    }

    @Test
    public void aNetworkChangeStoresTheWsAddresses() throws Exception {
        server.live().setConfig("ws_ngb_enable", 1);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] started = new Intent[1];
        LiveServer.waitFor(() -> {
            for (Intent next; started[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (GetNGBServer.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });

        NGBDao ngb = new NGBDao(app);
        assertNull(ngb.getNGB(PLAY_URL));
        Robolectric.buildService(GetNGBServer.class, started[0]).create().startCommand(0, 1);
        LiveServer.waitFor(() -> ngb.getNGB(PLAY_URL) != null);
        assertArrayEquals(new String[]{"127.0.0.1:1935", "127.0.0.1:1936"}, ngb.getNGB(PLAY_URL));
        assertEquals(PLAY_URL, server.headers("/").get("ws_url"));
    }
}
