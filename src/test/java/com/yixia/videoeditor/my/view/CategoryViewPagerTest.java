package com.yixia.videoeditor.my.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A drag on the video seek bar belongs to the bar; on other children the pager may page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryViewPagerTest {

    @Test
    public void seekBarKeepsTheDrag() {
        CategoryViewPager pager = new CategoryViewPager(RuntimeEnvironment.getApplication());
        View seekBar = new View(RuntimeEnvironment.getApplication());
        seekBar.setId(R.id.video_seek_bar);
        View other = new View(RuntimeEnvironment.getApplication());
        assertTrue(pager.canScroll(seekBar, true, 10, 0, 0));
        assertFalse(pager.canScroll(other, true, 10, 0, 0));
    }
}
