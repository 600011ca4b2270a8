package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class RebangListPromapActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The prompt stays on a tap beside the close button and closes on the close button. */
    @Test
    public void closesOnlyThroughCloseButton() {
        RebangListPromapActivity prompt = screens.open(RebangListPromapActivity.class);
        prompt.findViewById(R.id.root).performClick();
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.close).performClick();
        assertTrue(prompt.isFinishing());
    }
}
