package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The help screen opens on its picture pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivity2Test {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void helpShowsThreePages() {
        HelpActivity2 screen = screens.open(HelpActivity2.class);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
