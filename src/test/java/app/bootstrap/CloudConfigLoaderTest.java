package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.RemoteConfigStore;
import prefs.AccountPreferences;
import stubserver.ApiServer;

/** The launch step loads the remote settings, signed, and keeps them for the next start. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigLoaderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
        RemoteConfigStore.config = null;
    }

    @Test
    public void remoteSettingsAreStored() {
        new CloudConfigLoader().init(RuntimeEnvironment.getApplication());

        assertEquals("YOUR_APP_KEY", server.headers("/cloudconfig/global").get("pk"));
        assertEquals("bd@videoapp.example", new RemoteConfigStore().getConfig().getAboutCooperationEmail());
        assertTrue(AccountPreferences.getInstance().getString("remote/config", "").contains("bd@videoapp.example"));
    }
}
