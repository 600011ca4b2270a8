package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The signed-in user's own page lists his videos from the server. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyPageTabTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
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
    public void myVideosAreListed() throws Exception {
        FragmentOtherPageTabTest.Host host = screens.open(FragmentOtherPageTabTest.Host.class);
        FragmentMyPageTab page = new FragmentMyPageTab();
        Bundle args = new Bundle();
        args.putString("suid", "u1001");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        StringBuilder shown = new StringBuilder();
        long end = System.currentTimeMillis() + 10000;
        while (!shown.toString().contains("Guitar") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            shown.setLength(0);
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                ListView list = f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
                ListAdapter rows = list == null ? null : list.getAdapter();
                for (int i = 0; rows != null && i < rows.getCount(); i++) {
                    View title = rows.getView(i, null, list).findViewById(R.id.channel_title);
                    if (title != null) shown.append(((TextView) title).getText()).append(';');
                }
            }
        }
        assertTrue(shown.toString(), shown.toString().contains("Sunset over the river;"));
        assertTrue(shown.toString(), shown.toString().contains("Guitar in the park;"));
    }
}
