package com.yixia.videoeditor.player.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.yixia.mpplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seek notice shows the target and total times, and its cancel box when hidden. */
@RunWith(RobolectricTestRunner.class)
public class FastViewTest {

    @Test
    public void showsTimesThenTheCancelBox() {
        FastView view = new FastView(RuntimeEnvironment.getApplication(), null);
        view.show(65_000, 3_725_000, 30);
        assertEquals("01:05", ((TextView) view.findViewById(R.id.current_time)).getText().toString());
        assertEquals("01:02:05", ((TextView) view.findViewById(R.id.total_time)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.fast_cancel_layout).getVisibility());

        view.hide();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fast_cancel_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.current_time).getVisibility());
    }
}
