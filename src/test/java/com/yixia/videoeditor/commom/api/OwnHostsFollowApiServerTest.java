package com.yixia.videoeditor.commom.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.UserManager;

import com.alibaba.android.arouter.core.RouterFixture;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$home;
import com.alibaba.android.arouter.routes.ARouter$$Root$$home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ad.paster.LocalConfigBean;
import app.report.DeviceInfoReporter;
import app.store.LocalConfigStore;
import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** Connections a part opens itself to the app's own hosts reach the server api.server names. */
@RunWith(RobolectricTestRunner.class)
public class OwnHostsFollowApiServerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        RouterFixture.load(new ARouter$$Root$$home(), new ARouter$$Providers$$home());
        RouterFixture.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
        LocalConfigStore.config = null;
    }

    @Test
    public void eventsForTheConfiguredLogHostGoToTheApiServer() throws Exception {
        LocalConfigStore.config = null;
        LocalConfigBean config = SettingsHub.getLocalConfigStore().getConfig();
        config.setScheme("http");
        config.setLogAddress("log.videoservice.example");
        config.setLogPort(0);
        DeviceInfoReporter.instance = null;
        UserManager users = RuntimeEnvironment.getApplication().getSystemService(UserManager.class);
        shadowOf(users).setIsSystemUser(false);

        new DeviceInfoReporter.Builder(RuntimeEnvironment.getApplication()).setRegion("cn").build();
        DeviceInfoReporter.getInstance().log(1, "app_start", Collections.singletonMap("page", "home"));

        LiveServer.waitFor(() -> server.store().logBatches().size() == 1);
        assertEquals(1, server.store().logBatches().size());
    }
}
