package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** From the Me tab's header, the edited name and signature go to the server, which keeps them; the screen opens again with them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileModifyActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        // The application's start loads the saved (here: no) user on the shared pool: let it end first.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutor();
        for (long end = System.currentTimeMillis() + 5000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        user.nickname = "Lin Xiao";
        user.birthday = "1995-01-01";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void anEditedNameAndSignatureAreKeptByTheServer() throws Exception {
        // the Me tab's header opens the editor
        ActivityController<FragmentTabsActivity> tabs = screens.keep(Robolectric.buildActivity(FragmentTabsActivity.class).setup());
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        ShadowLooper.idleMainLooper();
        tabs.get().findViewById(R.id.my_header).performClick();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(ProfileModifyActivity.class.getName(), opened.getComponent().getClassName());
        ProfileModifyActivity screen = screens.open(ProfileModifyActivity.class, opened);
        ((EditText) screen.findViewById(R.id.tv_username)).setText("Lin_Xiao88");
        ((EditText) screen.findViewById(R.id.edt_sign)).setText("night markets");
        ((android.widget.CheckedTextView) screen.findViewById(R.id.boy_checktv)).setChecked(true);
        ((android.widget.TextView) screen.findViewById(R.id.tv_address)).setText("Hangzhou");
        screen.findViewById(R.id.titleRightTextView).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        String kept = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", Collections.singletonMap("token", "tk-u1001"));
        assertTrue(kept, kept.contains("\"nick\":\"Lin_Xiao88\"") && kept.contains("\"desc\":\"night markets\""));
        assertTrue(kept, kept.contains("\"gender\":\"1\"") && kept.contains("\"area\":\"Hangzhou\"") && kept.contains("\"birthday\":\"1995-01-01\""));

        ProfileModifyActivity again = screens.open(ProfileModifyActivity.class);
        assertEquals("Lin_Xiao88", ((EditText) again.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("night markets", ((EditText) again.findViewById(R.id.edt_sign)).getText().toString());
        tabs.pause().stop().destroy();
    }
}
