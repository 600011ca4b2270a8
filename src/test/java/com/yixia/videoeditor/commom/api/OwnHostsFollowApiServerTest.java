package com.yixia.videoeditor.commom.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.UserManager;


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
import com.yixia.vine.VineApplication;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.my.MyActivity;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** Connections a part opens itself to the app's own hosts reach the server api.server names. */
@RunWith(RobolectricTestRunner.class)
public class OwnHostsFollowApiServerTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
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

    @Test
    public void aCroppedCoverIsUploadedToTheApiServer() throws Exception {
        java.lang.reflect.Field init = VineApplication.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
        VineApplication.vineApplication = null;
        RuntimeEnvironment.getApplication().getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE).edit()
                .putString(POUser.TOKEN.TOKEN_YIXIA.toString(), "tk-u1001").putString(POUser.TOKEN.SUID_YIXIA.toString(), "u1001").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("suid", "u1001");
        MyActivity activity = screens.open(MyActivity.class, start);
        shadowOf(Looper.getMainLooper()).idle();

        // as the profile's "photos" item does: the album pick, then the platform's crop
        Intent album = new Intent(Intent.ACTION_PICK).setType("image/*");
        activity.cropType = 111;
        activity.startActivityForResult(album, 2);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = null;
        for (Intent next = album; next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if ("com.android.camera.action.CROP".equals(next.getAction())) crop = next;
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        LiveServer.waitFor(() -> server.requests().contains("POST /m/upload-cover.json"));
        assertTrue(server.requests().contains("POST /m/upload-cover.json"));
    }
}
