package com.yixia.module.video.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The volume gesture shows the level in percent and marks the way it moved. */
@RunWith(RobolectricTestRunner.class)
public class GestureVolumeWidgetTest {

    @Test
    public void marksTheWayTheVolumeMoved() {
        GestureVolumeWidget widget = new GestureVolumeWidget(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();

        widget.setProgress(0.5f);
        assertEquals(50, widget.verticalProgress.getProgress());
        assertFalse(widget.upIcon.isSelected());

        widget.setProgress(0.7f);
        assertTrue(widget.upIcon.isSelected());
        widget.setProgress(0.2f);
        assertTrue(widget.downIcon.isSelected());
        assertFalse(widget.upIcon.isSelected());
    }
}
