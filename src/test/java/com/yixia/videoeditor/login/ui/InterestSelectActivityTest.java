package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The interest picker sends the tapped interests on to the recommendations. */
@RunWith(RobolectricTestRunner.class)
public class InterestSelectActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void chosenInterestsGoToRecommend() throws Exception {
        InterestSelectActivity activity = screens.open(InterestSelectActivity.class);
        GridView grid = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(9, grid.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.next).isEnabled());

        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        activity.findViewById(R.id.next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1,3", next.getStringExtra("types"));
    }
}
