package com.yixia.videoeditor.guide.guideimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture guide pages through its three pictures, shows the dots, then leads on to the interest guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideImageActivityTest {

    @Test
    public void pagesThroughPicturesThenOpensTheGuide() {
        ActivityController<GuideImageActivity> c = Robolectric.buildActivity(GuideImageActivity.class).setup();
        GuideImageActivity screen = c.get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_index).getVisibility());
        screen.openGuideActivity();
        assertEquals(GuideActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
    }
}
