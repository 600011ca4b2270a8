package com.ixvidex.st.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/**
 * Registering a screen puts the statistics frame between its window and its content, once; the
 * content's touches still reach it (no native library, so nothing is recorded).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void registerWrapsTheContentOnceAndTouchesStillReachIt() {
        Activity activity = screens.open(Activity.class);
        Button button = new Button(activity);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        activity.setContentView(button);
        ViewGroup content = activity.findViewById(android.R.id.content);

        StatisticHelper.register(activity, "app");
        StatisticHelper.register(activity, "app");

        View wrapper = activity.findViewById(2147483547);
        assertTrue(wrapper instanceof AcceptEventView);
        assertSame(wrapper, content.getParent());
        assertEquals(1, ((ViewGroup) wrapper).getChildCount());
        assertEquals("app", StatisticHelper.appName);

        button.performClick();
        StatisticHelper.unregister(activity);
        assertEquals(1, clicks[0]);
    }
}
