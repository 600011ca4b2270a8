package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.UserManager;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.Collections;

import ad.paster.LocalConfigBean;
import app.store.LocalConfigStore;
import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/**
 * An event logged before the reporter is built waits, and goes to the log server with the device
 * once it is built; later events go out at once, numbered in order.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        LocalConfigStore.config = null;
        LocalConfigBean config = SettingsHub.getLocalConfigStore().getConfig();
        config.setScheme("http");
        config.setLogAddress("127.0.0.1");
        config.setLogPort(URI.create(server.url()).getPort());
        DeviceInfoReporter.instance = null;
        // Under Robolectric the service manager holds no activity binder, whose class the virtual
        // app check reads as a system user; as a secondary user it stops before that.
        UserManager users = RuntimeEnvironment.getApplication().getSystemService(UserManager.class);
        shadowOf(users).setIsSystemUser(false);
    }

    @After
    public void tearDown() {
        server.stop();
        LocalConfigStore.config = null;
    }

    @Test
    public void eventLoggedBeforeBuildIsSentOnceBuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoReporter.getInstance().log(1, "app_start", Collections.singletonMap("page", "home"));
        assertTrue(server.store().logBatches().isEmpty());

        new DeviceInfoReporter.Builder(app).setRegion("cn").setChannel("store").build();
        LiveServer.waitFor(() -> server.store().logBatches().size() == 1);
        DeviceInfoReporter.getInstance().log(1, "click", null);
        LiveServer.waitFor(() -> server.store().logBatches().size() == 2);

        JsonObject first = JsonParser.parseString(server.store().logBatches().get(0)).getAsJsonObject();
        JsonObject event = first.getAsJsonObject("events").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("app_start", event.get("eventId").getAsString());
        assertEquals("home", event.get("page").getAsString());
        assertEquals(0, first.get("sequence").getAsInt());
        JsonObject device = first.getAsJsonObject("device");
        assertEquals("store", device.get("channel").getAsString());
        assertEquals(app.getPackageName(), device.get("packageName").getAsString());
        assertEquals("0", device.get("kidMode").getAsString());
        assertEquals("1", device.get("virtualEnv").getAsString());
        JsonObject second = JsonParser.parseString(server.store().logBatches().get(1)).getAsJsonObject();
        assertEquals(1, second.get("sequence").getAsInt());
    }
}
