package com.yixia.module.teenager.ui;

import static com.yixia.module.teenager.ui.TeenagerDialogManager.KEY_LEFT_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.store.SettingsHub;
import app.teenager3.FortyMinutesDialog;
import storage.KeyValueStore;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The time dialogs of teenager mode, driven as a playing host activity drives the manager. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerDialogManagerTest {
    private final Screens screens = new Screens();
    private final TimeZone zone = TimeZone.getDefault();
    private final TeenagerDialogManager shared = TeenagerDialogManager.INSTANCE;
    private TeenagerDialogManager manager;
    private AppCompatActivity host;
    private FragmentManager fragments;

    @Before
    public void setUp() {
        TeenagerDialogManager.INSTANCE = manager = new TeenagerDialogManager();
        SettingsHub.getKidModeStore().clearPassword();
        KeyValueStore.getInstance().remove(KEY_LEFT_TIME);
        KeyValueStore.getInstance().remove(TeenagerDialogManager.KEY_TODAY_SHOW_TIME);
        host = screens.open(AppCompatActivity.class);
        fragments = host.getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        screens.close();
        manager.pause();
        // the store outlives the test's application: leave no marks for the next test
        KeyValueStore.getInstance().remove(KEY_LEFT_TIME);
        KeyValueStore.getInstance().remove(TeenagerDialogManager.KEY_TODAY_SHOW_TIME);
        SettingsHub.getKidModeStore().clearPassword();
        TimeZone.setDefault(zone);
        TeenagerDialogManager.INSTANCE = shared;
    }

    /** Sets the default zone so that the local clock reads the given hour now. */
    private static void clockAt(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24) % 24;
        if (offset > 12) offset -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    private FortyMinutesDialog fortyMinutes() {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof FortyMinutesDialog) return (FortyMinutesDialog) f;
        }
        return null;
    }

    @Test
    public void usingUpTheAllowanceShowsTheFortyMinutesDialogAndPauseGivesNoTimeBack() throws Exception {
        clockAt(12);
        KeyValueStore.getInstance().putLong(KEY_LEFT_TIME, 50);
        manager.attach(host, fragments);
        manager.startCountdown(host);
        LiveServer.waitFor(() -> fortyMinutes() != null);
        assertTrue(fortyMinutes().getDialog().isShowing());
        assertEquals(0, KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, -1));

        manager.pause();
        assertEquals(0, KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, -1));
    }

    @Test
    public void inTheNightWindowOneNightDialogShowsAndKeepOnAsksThePassword() {
        clockAt(23);
        manager.attach(host, fragments);
        manager.startCountdown(host);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog night = ShadowDialog.getLatestDialog();
        assertTrue(night.isShowing());
        assertNull(fortyMinutes());

        night.findViewById(R.id.btn_keep_on).performClick();
        assertEquals(PasswordKeepOnActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTodayDialogWaitsWhileAPasswordIsSet() {
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SettingsHub.getKidModeStore().setPassword("1234");
        manager.showTodayDialog(host);
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("today"));

        SettingsHub.getKidModeStore().clearPassword();
        manager.showTodayDialog(host);
        fragments.executePendingTransactions();
        assertNotNull(fragments.findFragmentByTag("today"));
    }

    @Test
    public void pauseSavesTheAllowanceLeftAfterTheTimePlayed() {
        clockAt(12);
        manager.attach(host, fragments);
        manager.sessionStartMillis -= 600000;
        manager.pause();
        long left = KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, 0);
        assertTrue(String.valueOf(left), left <= 1800000 && left > 1790000);
    }

    @Test
    public void eachSessionsTimeIsTakenFromWhatTheLastOneLeft() {
        clockAt(12);
        manager.attach(host, fragments);
        manager.sessionStartMillis -= 600000;
        manager.pause();
        manager.attach(host, fragments);
        manager.sessionStartMillis -= 600000;
        manager.pause();
        long left = KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, 0);
        assertTrue(String.valueOf(left), left <= 1200000 && left > 1190000);
    }
}
