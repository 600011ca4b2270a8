package com.yixia.videoeditor.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The guide keeps the chosen interest categories and opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void startSavesTheChosenCategoryAndOpensHome() {
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = c.get();
        RecyclerView grid = guide.findViewById(R.id.guide_select_group);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(0).performClick();
        guide.findViewById(R.id.start).performClick();
        assertTrue(PreferenceUtils.getString("guideinterstsort", "").contains("categoryid"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
        c.destroy();
    }
}
