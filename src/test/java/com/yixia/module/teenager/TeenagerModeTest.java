package com.yixia.module.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import android.widget.EditText;

import java.util.Collections;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.TeenagerDialogManager;
import com.yixia.module.teenager.ui.activity.PasswordCloseActivity;
import com.yixia.module.teenager.ui.activity.PasswordEditActivity;
import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;
import com.yixia.module.teenager.ui.activity.PasswordOpenActivity;
import com.yixia.module.teenager.ui.activity.SetKidsModeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.json.adapter.GsonHolder;
import app.store.SettingsHub;
import stubserver.ApiServer;
import storage.KeyValueStore;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** Teenager mode of a signed-in member: the password is set on the server, then closes the mode. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        SettingsHub.getMemberStore().setUser(GsonHolder.gson.fromJson("{\"userId\":\"1001\"}", UserBean.class));
        SettingsHub.getKidModeStore().clearPassword();
    }

    @After
    public void tearDown() {
        screens.close();
        // the store outlives the test's application: leave no marks for the next test
        KeyValueStore.getInstance().remove(TeenagerDialogManager.KEY_LEFT_TIME);
        KeyValueStore.getInstance().remove(TeenagerDialogManager.KEY_TODAY_SHOW_TIME);
        SettingsHub.getKidModeStore().clearPassword();
        LiveServer.stop(server);
    }

    @Test
    public void passwordSetOnTheServerOpensThenClosesTheMode() throws Exception {
        SetKidsModeActivity mode = screens.open(SetKidsModeActivity.class);
        mode.findViewById(R.id.btn_kids_mode).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(PasswordOpenActivity.class.getName(), next.getComponent().getClassName());

        PasswordOpenActivity open = screens.open(PasswordOpenActivity.class, next);
        EditText input = open.findViewById(R.id.edit_text_view);
        input.setText("1234");
        input.setText("1234");
        LiveServer.waitFor(open::isFinishing);
        assertEquals("1234", server.newLayer().teenagerPassword());
        assertTrue(SettingsHub.getKidModeStore().hasPassword());

        PasswordCloseActivity close = screens.open(PasswordCloseActivity.class);
        ((EditText) close.findViewById(R.id.edit_text_view)).setText("1234");
        LiveServer.waitFor(close::isFinishing);
        assertNull(server.newLayer().teenagerPassword());
        assertFalse(SettingsHub.getKidModeStore().hasPassword());
    }

    @Test
    public void todayDialogShowsOnceADayWhileTheModeIsOff() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FragmentManager fragments = activity.getSupportFragmentManager();
        TeenagerDialogManager.getInstance().showTodayDialog(activity);
        fragments.executePendingTransactions();
        assertNotNull(fragments.findFragmentByTag("today"));

        fragments.beginTransaction().remove(fragments.findFragmentByTag("today")).commitNow();
        TeenagerDialogManager.getInstance().showTodayDialog(activity);
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("today"));
    }

    @Test
    public void theModePagesEditLinkChangesThePasswordOnTheServer() throws Exception {
        server.newLayer().answer("/user/teenager/open", Collections.singletonMap("password", "1234"));
        SettingsHub.getKidModeStore().setPassword("1234");
        SetKidsModeActivity mode = screens.open(SetKidsModeActivity.class);
        mode.findViewById(R.id.tv_kids_mode_update_password).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(PasswordEditActivity.class.getName(), next.getComponent().getClassName());

        PasswordEditActivity edit = screens.open(PasswordEditActivity.class, next);
        EditText input = edit.findViewById(R.id.edit_text_view);
        input.setText("1234");
        LiveServer.waitFor(() -> edit.step == PasswordEditActivity.STEP_INPUT_NEW);
        input.setText("5678");
        input.setText("5678");
        LiveServer.waitFor(edit::isFinishing);
        assertEquals("5678", server.newLayer().teenagerPassword());
    }

    @Test
    public void keepingOnWithThePasswordGivesBackTheFortyMinutes() throws Exception {
        server.newLayer().answer("/user/teenager/open", Collections.singletonMap("password", "1234"));
        KeyValueStore.getInstance().putLong(TeenagerDialogManager.KEY_LEFT_TIME, 0);
        PasswordKeepOnActivity keepOn = screens.open(PasswordKeepOnActivity.class);
        EditText input = keepOn.findViewById(R.id.edit_text_view);
        input.setText("1234");
        LiveServer.waitFor(keepOn::isFinishing);
        assertEquals(2400000L, KeyValueStore.getInstance().getLong(TeenagerDialogManager.KEY_LEFT_TIME, 0));
    }
}
