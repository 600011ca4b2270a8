package com.yixia.widget.concernview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import tv.garvoza.play.Screens;


/** A ConcernView in a plain host: followed hides it, unfollowed shows the unfollowed icon. */
@RunWith(RobolectricTestRunner.class)
public class ConcernViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void followStateSwitchesIconAndVisibility() {
        Activity host = screens.open(Activity.class);
        ConcernView view = new ConcernView(host);
        host.setContentView(view);

        view.setConcerned(true);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, view.getDisplayedChild());

        view.setConcernedWithAnim(false);
        assertEquals("follow buttons are not hidden", View.VISIBLE, view.getVisibility());
        assertEquals(0, view.getDisplayedChild());
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

        view.setConcernedWithAnim(true);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("the view hides once the followed icon has turned in", View.GONE, view.getVisibility());
    }
}
