package com.yixia.videoeditor.ui.yizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's guard list screen names the member; the live plugin is absent, so no list shows. */
@RunWith(RobolectricTestRunner.class)
public class YZBContributionActivityTest {

    @Test
    public void titleNamesTheMemberAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YZBContributionActivity.class)
                .putExtra("memberId", 9001L).putExtra("name", "星星");
        YZBContributionActivity activity = Robolectric.buildActivity(YZBContributionActivity.class, intent).setup().get();

        assertEquals("星星的守护榜", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        activity.findViewById(R.id.titleLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
