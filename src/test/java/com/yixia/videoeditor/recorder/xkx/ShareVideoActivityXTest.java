package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** After a recording, the share screen's feed button opens the tabs and reports the recording done. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityXTest {

    @Test
    public void theFeedButtonOpensTheTabsAndEndsTheRecording() {
        ActivityController<ShareVideoActivityX> screen = Robolectric.buildActivity(ShareVideoActivityX.class).setup();
        ShareVideoActivityX share = screen.get();
        share.findViewById(R.id.titleRightTextView).performClick();

        assertEquals(FragmentTabsActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        screen.pause().stop().destroy();
    }
}
