package com.yixia.videoeditor.ui.view.listview;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** The expandable list asks for more once it comes to rest at its bottom, not while it refreshes. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshAndLoadMoreExpandableListViewTest {

    @Test
    public void restingAtTheBottomLoadsMoreOnce() {
        PullRefreshAndLoadMoreExpandableListView list =
                new PullRefreshAndLoadMoreExpandableListView(RuntimeEnvironment.getApplication());
        AtomicInteger loads = new AtomicInteger();
        list.setOnLoadMoreListener(loads::incrementAndGet);
        // the list's own scroll listener, installed on the base
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");

        list.refreshing = true;
        scroll.onScroll(list, 0, 3, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads.get());

        list.refreshing = false;
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads.get());
        assertEquals(AbsListView.OnScrollListener.SCROLL_STATE_IDLE, list.scrollState);
    }
}
