package com.yixia.utils.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yixia.base.f.ActivityTracker;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.store.KidModeStore;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/**
 * The daily notice shows once a day to a user outside teenager mode; a teenager whose 40 minutes
 * are used up today meets a limit dialog as soon as a screen starts, which only closes by its
 * buttons, and whose "continue" asks for the teenager password.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AntiAddictionManager.class, "mAntiAddictionManager", null);
        ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        new KidModeStore().setPassword(null);
    }

    @Test
    public void dailyNoticeShowsOncePerDay() {
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        screens.keep(Robolectric.buildActivity(Activity.class).setup());

        manager.checkAddictionDialog();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_addiction_know).performClick();
        manager.checkAddictionDialog();

        assertFalse(notice.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(PrefUtils.getLong("antiaddiction_timestamp", 0) > 0);
    }

    @Test
    public void teenagerWithoutTimeLeftMeetsTheLimit() {
        POUser user = new POUser();
        user.suid = "u1";
        user.token = "t1";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        new KidModeStore().setPassword("1234");
        long now = System.currentTimeMillis();
        PrefUtils.putLong("antiaddiction_limit_night_timestamp", now);
        PrefUtils.putString(String.valueOf("u1".hashCode()), now + ":0");
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        manager.onEnterMain(true);

        Activity activity = screens.open(Activity.class);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(activity.getString(R.string.mpbusiness_addiction_limit_time),
                ((TextView) limit.findViewById(R.id.tv_limit_addiction_desc)).getText().toString());
        assertFalse(shadowOf(limit).isCancelable());
        limit.findViewById(R.id.tv_addiction_continue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordKeepOnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("extra_verify_mode", 0));
    }
}
