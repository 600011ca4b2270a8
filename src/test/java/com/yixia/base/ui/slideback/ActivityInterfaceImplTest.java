package com.yixia.base.ui.slideback;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yixia.widget.slideview.ActivityFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** While alive the activity lies in the slide-back stack; when destroyed it leaves it and tells its callback. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInterfaceImplTest {

    /** Screens other tests left open stay in the stack; finished, they are no host. */
    @Before
    public void finishScreensLeftOpen() {
        ActivityController<ActivityInterfaceImpl> probe = Robolectric.buildActivity(ActivityInterfaceImpl.class).create();
        for (Activity a = ActivityFinder.find(probe.get()); a != null; a = ActivityFinder.find(probe.get())) {
            a.finish();
        }
        probe.destroy();
    }

    @Test
    public void staysInTheSlideStackUntilDestroyedThenTellsItsCallback() {
        ActivityController<ActivityInterfaceImpl> lower = Robolectric.buildActivity(ActivityInterfaceImpl.class).setup();
        ActivityController<ActivityInterfaceImpl> upper = Robolectric.buildActivity(ActivityInterfaceImpl.class).setup();
        assertSame(lower.get(), ActivityFinder.find(upper.get()));

        final Activity[] destroyed = new Activity[1];
        lower.get().setLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity activity) { destroyed[0] = activity; }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
        lower.pause().stop().destroy();
        assertSame(lower.get(), destroyed[0]);
        assertNull(ActivityFinder.find(upper.get()));
        upper.pause().stop().destroy();
    }
}
