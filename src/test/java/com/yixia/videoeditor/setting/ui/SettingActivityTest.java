package com.yixia.videoeditor.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.login.ui.LoginPasswordActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

import stubserver.ApiServer;

/**
 * Tapping the 3G upload switch on the settings page stores the new choice in the "setting" preferences.
 * Signed out there and signed in again, the settings show the account's phone. Its private message
 * switch turned off, others' messages to the user are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ApiServer server;
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        if (server != null) {
            System.clearProperty("api.server");
            server.stop();
        }
    }

    @Test
    public void the3gSwitchStoresItsChoice() {
        StartTasks.signIn("u1001");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        assertFalse(PreferenceUtils.getBoolean(screen, "setting", "video_bitrate_3g_600k", false));
        screen.findViewById(R.id.upload_3g_setting).performClick();
        assertTrue(PreferenceUtils.getBoolean(screen, "setting", "video_bitrate_3g_600k", false));
        controller.pause().stop().destroy();
    }

    @Test
    public void aWeiboBindArrivingAtTheOpenSettingsIsKeptAndShown() {
        StartTasks.signIn("u1001");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        controller.newIntent(new Intent(screen, SettingActivity.class).putExtra("isBind", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getBoolean(screen, "setting", "isBindWeibowangka", false));
        assertEquals(screen.getString(R.string.weibo_weika_open),
                ((TextView) screen.findViewById(R.id.tv_weibo_status)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void signedOutAndInAgainTheSettingsShowTheAccountsPhone() throws Exception {
        SettingActivity settings = openSignedIn();

        settings.findViewById(R.id.logout_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        assertFalse(UserManager.getInstance().isLoggedIn());
        while (shadowOf(settings).getNextStartedActivity() != null) ;  // earlier starts and permission requests
        settings.findViewById(R.id.logout_button).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(settings).getNextStartedActivityForResult();
        LoginActivity login = screens.open(LoginActivity.class, toLogin.intent);
        login.findViewById(R.id.login_phone_button).performClick();
        Intent toPassword = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginPasswordActivity password = screens.open(LoginPasswordActivity.class, toPassword);
        ((EditText) password.findViewById(R.id.phone_textview)).setText("13800001001");
        ((EditText) password.findViewById(R.id.password_textview)).setText("secret01");
        password.findViewById(R.id.login_button).performClick();
        for (long end = System.currentTimeMillis() + 10000; !password.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(login).receiveResult(toPassword, Activity.RESULT_OK, null);
        shadowOf(settings).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertTrue(settings.findViewById(R.id.phone_unbind_layout).isShown());
        assertEquals("138****1001", ((TextView) settings.findViewById(R.id.phone)).getText().toString());
        assertEquals(settings.getString(R.string.logout_text), ((TextView) settings.findViewById(R.id.logout_button)).getText().toString());
    }

    @Test
    public void privateMessagesSwitchedOffAreRefused() throws Exception {
        SettingActivity settings = openSignedIn();
        POUser user = UserManager.getInstance().getUser();
        waitFor(() -> user.message_receive_flag == 1);  // the tabs open his private messages

        settings.findViewById(R.id.private_message_setting).performClick();
        waitFor(() -> user.message_receive_flag == 0);

        POUser other = new POUser();
        other.suid = "u1002";
        other.token = "tk-u1002";
        UserManager.getInstance().setUser(other);
        assertEquals(403, PrivateMessageApi.sendMessage("u1001", "Hello?"));
    }

    /** u1001 signed in, the main tabs -> Me -> Settings, as a user reaches them. */
    private SettingActivity openSignedIn() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.setting_layout).performClick();
        return screens.open(SettingActivity.class, shadowOf(tabs).getNextStartedActivity());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
