package com.yixia.videoeditor.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.reward.view.PayProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.ApiServer;
import stubserver.MyRewardApi;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** From the reward list a signed-in user starts a reward: the server takes the order; unpaid, it opens no reward. */
@RunWith(RobolectricTestRunner.class)
public class StartRewardActivityTest {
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

    /** The reward list's start, its terms agreed to, opens the screen that starts a reward. */
    private StartRewardActivity startReward() {
        RewardforSystemAvtivity list = screens.open(RewardforSystemAvtivity.class);
        list.findViewById(R.id.start_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.problem_agree).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(StartRewardActivity.class.getName(), start.getComponent().getClassName());
        return screens.open(StartRewardActivity.class, start);
    }

    @Test
    public void anUnpaidRewardOrderOpensNoReward() throws Exception {
        StartRewardActivity screen = startReward();
        ((EditText) screen.findViewById(R.id.reward_info_edit)).setText("Best street dance");
        RecyclerView amounts = screen.findViewById(R.id.reward_amount);
        amounts.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 900, 900);
        amounts.getChildAt(0).performClick();
        screen.findViewById(R.id.setup_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.status_ali_pay).performClick();

        // The Alipay stand-in answers unpaid; the server is asked, says not paid, and is asked again 3 s later.
        long end = System.currentTimeMillis() + 20000;
        while (!(retryShown()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.pay_retry).getVisibility());
        List<MyRewardApi.Order> orders = server.myReward().orders();
        assertEquals(1, orders.size());
        assertEquals("Best street dance", orders.get(0).title);
        assertEquals(((TextView) amounts.getChildAt(0).findViewById(R.id.amount_text)).getText().toString(), orders.get(0).totalFee);
        assertEquals("11", orders.get(0).channel);
        assertEquals(false, orders.get(0).paid);
        for (Intent opened; (opened = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(RewardDetailAvtivity2.class.getName(), opened.getComponent() == null ? "" : opened.getComponent().getClassName());
        }
    }

    /** The description keeps 100 characters: a 101st typed at the end is cut off, and so is the overflow of a paste in the middle. */
    @Test
    public void theDescriptionStopsAtAHundredCharactersEvenForAPasteInTheMiddle() {
        StartRewardActivity screen = startReward();
        EditText info = screen.findViewById(R.id.reward_info_edit);
        StringBuilder hundred = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            hundred.append((char) ('a' + i % 26));
        }
        info.setText(hundred);
        info.setSelection(100);
        info.getText().insert(100, "z");
        assertEquals(hundred.toString(), info.getText().toString());
        info.setSelection(50);
        info.getText().insert(50, "zz");
        assertEquals(100, info.getText().length());
        assertEquals(hundred.substring(0, 50) + "zz", info.getText().toString().substring(0, 52));
    }

    private boolean retryShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof PayProgressDialog && d.isShowing()
                && d.findViewById(R.id.pay_retry).getVisibility() == View.VISIBLE;
    }
}
