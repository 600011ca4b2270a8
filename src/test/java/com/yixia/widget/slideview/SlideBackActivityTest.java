package com.yixia.widget.slideview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A SlideBackActivity over a host wraps its content to slide, and a full slide finishes it. */
@RunWith(RobolectricTestRunner.class)
public class SlideBackActivityTest {

    /** Screens other tests left open stay in the stack; finished, they are no host. */
    @Before
    public void finishScreensLeftOpen() {
        ActivityController<SlideBackActivity> probe = Robolectric.buildActivity(SlideBackActivity.class).create();
        for (Activity a = ActivityFinder.find(probe.get()); a != null; a = ActivityFinder.find(probe.get())) {
            a.finish();
        }
        probe.destroy();
    }

    @Test
    public void fullSlideOverHostFinishesTheActivity() {
        ActivityController<SlideBackActivity> host = Robolectric.buildActivity(SlideBackActivity.class).setup();
        host.get().setContentView(new TextView(host.get()));
        assertFalse("the first activity has no host to reveal", host.get().isSlideable());

        ActivityController<SlideBackActivity> topController = Robolectric.buildActivity(SlideBackActivity.class).setup();
        SlideBackActivity top = topController.get();
        TextView content = new TextView(top);
        top.setContentView(content);
        assertTrue(top.isSlideable());
        assertTrue(content.getParent() instanceof SlideFrameLayout);

        top.onSlide(content, 0.5f);
        top.finish();
        assertFalse("no finish under the finger", top.isFinishing());

        top.onSlide(content, 1f);
        top.onSlideClosed(content, false);
        assertTrue(top.isFinishing());
        topController.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void hostDestroyedSwitchesSlidingOff() {
        ActivityController<SlideBackActivity> host = Robolectric.buildActivity(SlideBackActivity.class).setup();
        ActivityController<SlideBackActivity> topController = Robolectric.buildActivity(SlideBackActivity.class).setup();
        SlideBackActivity top = topController.get();
        View content = new View(top);
        top.setContentView(content);
        assertTrue(top.isSlideable());

        host.pause().stop().destroy();
        assertFalse(top.isSlideable());
        assertSame(null, ActivityFinder.find(top));
        topController.pause().stop().destroy();
    }
}
