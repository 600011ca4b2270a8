package com.yixia.videoeditor.ui.view.listview;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The list asks for the next page once, when it comes to rest at its end, until the load finishes. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshAndLoadMoreListViewTest {

    @Test
    public void loadsMoreOnceAtTheEndUntilFinished() throws Exception {
        PullRefreshAndLoadMoreListView list = new PullRefreshAndLoadMoreListView(RuntimeEnvironment.getApplication());
        final int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        Field f = PullRefreshAndLoadMoreListView.class.getDeclaredField("scrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(list);

        scroll.onScroll(list, 0, 10, 30);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("not near the end yet", 0, loads[0]);

        scroll.onScroll(list, 20, 10, 30);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        list.onLoadFinished(false);
        scroll.onScroll(list, 20, 10, 30);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
