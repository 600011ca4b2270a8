package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.my.FragmentRedEnveolpe;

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

/** The red envelope screen shows the balance the server keeps and its income entries. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeActivityTest {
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

    private FragmentRedEnveolpe income(RedEnvelopeActivity screen) {
        for (Fragment f : screen.getFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentRedEnveolpe && "income".equals(f.getArguments().getString("type"))) {
                return (FragmentRedEnveolpe) f;
            }
        }
        return null;
    }

    @Test
    public void showsTheBalanceAndTheIncome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeActivity.class).putExtra("type", 0);
        RedEnvelopeActivity screen = screens.open(RedEnvelopeActivity.class, intent);
        TextView balance = screen.findViewById(R.id._tv_money_count);
        long end = System.currentTimeMillis() + 10000;
        while ((!"12.5".contentEquals(balance.getText()) || income(screen) == null || income(screen).getCount() == 0)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("12.5", balance.getText().toString());
        assertEquals("Reward bonus", income(screen).getItem(0).title);
    }
}
