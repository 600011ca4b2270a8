package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.my.ui.ProfileModifyActivity;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * Phone and password sign-in from the tabs' sign-in page: the server's account is signed in with its phone
 * (no bind-phone page, the settings show it bound), signature, gender, birthday and area (his profile edit shows them); a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private FragmentTabsActivity tabs;
    private com.yixia.videoeditor.login.newui.LoginActivity login;
    private Intent toPassword;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private LoginPasswordActivity signIn(String password) throws InterruptedException {
        tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_record).performClick();
        login = screens.open(com.yixia.videoeditor.login.newui.LoginActivity.class, shadowOf(tabs).getNextStartedActivity());
        login.findViewById(R.id.login_phone_button).performClick();
        toPassword = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginPasswordActivity screen = screens.open(LoginPasswordActivity.class, toPassword);
        ((EditText) screen.findViewById(R.id.phone_textview)).setText("13800001001");
        ((EditText) screen.findViewById(R.id.password_textview)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return screen;
    }

    @Test
    public void theAccountIsSignedIn() throws Exception {
        // his profile as he edited it before
        ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", Map.of("token", "tk-u1001", "gender", "1", "birthday", "1990-06-01", "area", "Hangzhou"));
        signIn("secret01");
        assertEquals("u1001", UserManager.getInstance().getUser().suid);
        assertEquals("tk-u1001", UserManager.getInstance().getToken());
        while (shadowOf(login).getNextStartedActivity() != null) ;  // earlier starts and permission requests
        shadowOf(login).receiveResult(toPassword, Activity.RESULT_OK, null);
        assertNull(shadowOf(login).getNextStartedActivity());  // no bind-phone page
        assertTrue(login.isFinishing());
        tabs.findViewById(R.id.bottom_my_lay).performClick();
        ShadowLooper.idleMainLooper();
        tabs.findViewById(R.id.my_header).performClick();
        Activity edit = screens.open(ProfileModifyActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertEquals("Sunsets and street food", ((TextView) edit.findViewById(R.id.edt_sign)).getText().toString());
        assertTrue(((CheckedTextView) edit.findViewById(R.id.boy_checktv)).isChecked());
        assertEquals("1990-06-01", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("Hangzhou", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        tabs.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = screens.open(SettingActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertTrue(settings.findViewById(R.id.phone_unbind_layout).isShown());
        assertEquals("138****1001", ((TextView) settings.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void signingInTellsTheAppTheUserChanged() throws Exception {
        // the phone has no push registration id
        signIn("secret01");
        assertEquals("tk-u1001", UserManager.getInstance().getToken());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.yixia.ui.my.android.USER_ACTION_UPDATE".equals(i.getAction())));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginPasswordActivity screen = signIn("not-it-at-all");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
