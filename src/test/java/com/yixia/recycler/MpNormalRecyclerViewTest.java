package com.yixia.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yixia.recycler.listener.RecyclerDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list's refresh layout asks its data listener for a refresh, and ends it when told. */
@RunWith(RobolectricTestRunner.class)
public class MpNormalRecyclerViewTest {

    @Test
    public void refreshReachesTheDataListenerAndFinishes() {
        MpNormalRecyclerView view = new MpNormalRecyclerView(RuntimeEnvironment.getApplication());
        assertNotNull(view.getRecyclerView());
        final int[] calls = new int[2];
        view.setRecyclerVIewLoadDataListener(new RecyclerDataListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        view.bindRefreshListener();

        view.getSmartRefreshLayout().autoRefresh(0, 250, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(RefreshState.Refreshing, view.getSmartRefreshLayout().getState());

        view.setRefreshDataFinish();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(RefreshState.None, view.getSmartRefreshLayout().getState());

        view.setEnablePullToRefresh(false);
        view.getSmartRefreshLayout().autoRefresh(0, 250, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }
}
