package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** Blocking the shown user from the more menu puts them on the signed-in account's blacklist at the server. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void blockingFromTheMoreMenuPutsTheUserOnTheBlacklist() throws Exception {
        POUser shown = new POUser();
        shown.suid = "u1002";
        shown.nickname = "river_runner";
        Intent intent = new Intent().putExtra("user", shown);
        UserInfoActivity screen = screens.open(UserInfoActivity.class, intent);

        screen.findViewById(R.id.titleRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_blackuser).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_right).performClick();

        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("token", "tk-u1001");
        args.put("action", "list");
        String list = "";
        long end = System.currentTimeMillis() + 10000;
        while (!list.contains("u1002") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            list = ApiClient.post(ApiClient.getBaseUrl() + "shield.json", args);
        }
        assertTrue(list, list.contains("u1002"));
    }
}
