package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RebangListPromapActivityTest {

    /** The prompt stays on a tap beside the close button and closes on the close button. */
    @Test
    public void closesOnlyThroughCloseButton() {
        RebangListPromapActivity prompt = Robolectric.buildActivity(RebangListPromapActivity.class).setup().get();
        prompt.findViewById(R.id.root).performClick();
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.close).performClick();
        assertTrue(prompt.isFinishing());
    }
}
