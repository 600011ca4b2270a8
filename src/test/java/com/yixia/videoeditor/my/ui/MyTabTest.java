package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.service.MessageService;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.setting.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * A signed-in user taps the "my" tab of the main tabs and sees the nickname the server has for them; its feedback entry
 * sends to the server. A guest sees the page signed out, also after the message check the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private ApiServer server;
    private ActivityController<FragmentTabsActivity> tabs;

    @After
    public void tearDown() {
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theMyTabShowsTheSignedInUsersNickname() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        UserManager.getInstance().setUser(user);

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        for (int i = 0; i < 100 && !showsNick(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the my tab shows no nickname of the signed-in user", showsNick());
    }

    @Test
    public void feedbackFromTheMyTabReachesTheServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        UserManager.getInstance().setUser(user);

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get().findViewById(R.id.feedback_layout).performClick();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_idea)).setText("Please keep my drafts longer");
        feedback.findViewById(R.id.titleRightTextView).performClick();
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        assertEquals("Please keep my drafts longer", server.vine().feedback().get(0));
    }

    @Test
    public void aGuestTappingMeSeesTheMyPageSignedOut() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("no sign-in entry on the guest's my page", tabs.get().findViewById(R.id.no_login_views).isShown());
        assertFalse(tabs.get().findViewById(R.id.my_header).isShown());
    }

    @Test
    public void theMyTabResumesAfterTheAppsMessageCheck() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        Intent check = null;
        for (Intent next; check == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(next.getComponent().getClassName())) check = next;
        }
        Robolectric.buildService(MessageService.class, check).create().startCommand(0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int i = 0; i < 200 && !prefs.contains("tranferSwitch"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the message check saved no switches", prefs.contains("tranferSwitch"));

        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.pause().resume();
        assertTrue(tabs.get().findViewById(R.id.no_login_views).isShown());
    }

    private boolean showsNick() {
        TextView nick = (TextView) tabs.get().findViewById(R.id.my_header_nick);
        return nick != null && nick.isShown() && "Lin Xiao".contentEquals(nick.getText());
    }
}
