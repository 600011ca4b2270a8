package com.yixia.videoeditor.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The introduction shows its three video pages in the vertical pager, the first one current. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void threeIntroductionPagesAreShown() {
        IntroduceActivity screen = screens.open(IntroduceActivity.class);
        ViewPager pager = screen.findViewById(R.id.mVerticalViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof IndtroduceVideoView);
    }

    @Test
    public void firstPageShowsItsText() {
        IntroduceActivity screen = screens.open(IntroduceActivity.class);
        ViewPager pager = screen.findViewById(R.id.mVerticalViewPager);
        TextView title = pager.getChildAt(0).findViewById(R.id.introduce_title);
        assertEquals(screen.getString(R.string.introduce_user_one), title.getText().toString());
    }
}
