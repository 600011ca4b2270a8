package com.yixia.module.common.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;


/** Started with a delay, the service reopens the launch page as a new task and stops itself. */
@RunWith(RobolectricTestRunner.class)
public class RebootServiceTest {

    @Test
    public void reopensTheLaunchPageAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName page = new ComponentName(app, "LaunchPage");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);

        ServiceController<RebootService> controller = Robolectric.buildService(RebootService.class,
                new Intent().putExtra("Delayed", 500L)).create().startCommand(0, 1);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
