package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.scwang.smartrefresh.layout.footer.MpClassicsFooter;
import com.scwang.smartrefresh.layout.header.MpNewHeader;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The classic footer stops its finish delay once there is no more data; the new header shows the grey spinner. */
@RunWith(RobolectricTestRunner.class)
public class MpClassicsRefreshViewsTest {

    @Test
    public void footerFinishesAtOnceOnceNoMoreData() {
        MpClassicsFooter footer = new MpClassicsFooter(RuntimeEnvironment.getApplication());
        assertEquals(500, footer.onFinish(null, true));

        footer.setNoMoreData(true);
        assertEquals(0, footer.onFinish(null, true));
    }

    @Test
    public void headerShowsTheSpinnerDrawableWithoutAnAttribute() {
        MpNewHeader header = new MpNewHeader(RuntimeEnvironment.getApplication());
        assertTrue(header.getChildAt(0) instanceof android.widget.ImageView);
        assertTrue(((android.widget.ImageView) header.getChildAt(0)).getDrawable() instanceof ProgressDrawable);
        assertEquals(500, header.onFinish(null, true));
    }
}
