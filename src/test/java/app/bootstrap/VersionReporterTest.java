package app.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPreferences;
import stubserver.ApiServer;

/**
 * The launch step reports a downloaded update once it is this build's version (7.3.13), and only
 * then marks it installed.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionReporterTest {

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
    }

    @Test
    public void onlyThisBuildsDownloadIsMarkedInstalled() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putString("mp/setting/version/download", "7.3.12");
        new VersionReporter().init(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getBoolean("mp/setting/version/installed", false));

        prefs.putString("mp/setting/version/download", "7.3.13");
        new VersionReporter().init(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("mp/setting/version/installed", false));
    }
}
