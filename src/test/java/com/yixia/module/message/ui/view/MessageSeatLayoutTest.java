package com.yixia.module.message.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.module.common.ui.widgets.LoadingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** The message list's placeholder shows one state at a time: loading, then error or empty. */
@RunWith(RobolectricTestRunner.class)
public class MessageSeatLayoutTest {

    @Test
    public void showsOneStateAtATime() {
        MessageSeatLayout seat = new MessageSeatLayout(RuntimeEnvironment.getApplication());
        seat.setVisibility(View.GONE);

        seat.showLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, seat.getVisibility());
        assertTrue(seat.getChildAt(0) instanceof LoadingWidget);

        AtomicInteger retries = new AtomicInteger();
        seat.showError(v -> retries.incrementAndGet());
        assertEquals(1, seat.getChildCount());
        MessageErrorWidget error = (MessageErrorWidget) seat.getChildAt(0);
        error.getChildAt(error.getChildCount() - 1).performClick();
        assertEquals(1, retries.get());

        seat.showEmpty(null);
        assertEquals(1, seat.getChildCount());
        assertTrue(seat.getChildAt(0) instanceof MessageEmptyWidget);

        seat.moveUp(40);
        seat.moveUp(40);
        assertEquals(-40f, seat.getTranslationY(), 0f);
    }
}
