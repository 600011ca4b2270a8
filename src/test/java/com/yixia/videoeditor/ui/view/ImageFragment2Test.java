package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.guide.GuideActivity;
import com.yixia.videoeditor.ui.login.HelpActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The help pager's pages show their picture; the last help page's next button hands on to the guide. */
@RunWith(RobolectricTestRunner.class)
public class ImageFragment2Test {

    @Test
    public void helpPagesShowTheirPictureAndTheLastLeadsToTheGuide() {
        ActivityController<HelpActivity3> help = Robolectric.buildActivity(HelpActivity3.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = help.get().findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        ImageView picture = page.findViewById(R.id.help_item_imageview);
        assertEquals(R.drawable.guide_img_first, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, page.findViewById(R.id.next_imageview).getVisibility());

        ImageFragment2 last = ImageFragment2.newInstance(R.drawable.help_5, help.get());
        help.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, last).commitNow();
        View next = last.getView().findViewById(R.id.next_imageview);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(help.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.get().isFinishing());
        help.destroy();
    }
}
