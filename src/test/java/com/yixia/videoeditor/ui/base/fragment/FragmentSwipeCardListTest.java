package com.yixia.videoeditor.ui.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The card list loads a page into its card stack; a card swiped left leaves the stack. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSwipeCardListTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A plain host of the app's screens (the page's own host is parked). */
    public static class Host extends BaseActivity {
    }

    /** A card list as its one subclass (the parked hot-videos page) builds it: the stack, loading and empty views. */
    public static class Cards extends FragmentSwipeCardList<String> {
        final List<Object> leftOut = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            SwipeFlingAdapterView stack = new SwipeFlingAdapterView(inflater.getContext());
            stack.setId(android.R.id.list);
            root.addView(stack, new FrameLayout.LayoutParams(320, 400));
            View loading = new View(inflater.getContext());
            loading.setId(R.id.loading);
            root.addView(loading);
            TextView empty = new TextView(inflater.getContext());
            empty.setId(R.id.nodata);
            root.addView(empty);
            return root;
        }

        @Override
        protected List<String> loadPage(int offset, int limit) {
            return new ArrayList<>(List.of("card1", "card2", "card3"));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView card = new TextView(parent.getContext());
            card.setText(getItem(position));
            return card;
        }

        @Override
        public void onLeftCardExit(Object dataObject) {
            leftOut.add(dataObject);
        }

        @Override
        public void onRightCardExit(Object dataObject) {
        }

        @Override
        public void onCardFling(float velX, float velY) {
        }
    }

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 200, 0);
    }

    private static void lay(View stack) {
        stack.requestLayout();
        stack.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 320, 400);
    }

    @Test
    public void aPageFillsTheStackAndASwipeLeftTakesTheTopCard() throws Exception {
        Host host = screens.open(Host.class);
        Cards cards = new Cards();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        cards.loadOver = true;
        cards.refresh();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return cards.getCount() == 3;
        });
        SwipeFlingAdapterView stack = cards.flingView;
        lay(stack);
        assertEquals("card1", ((TextView) stack.getSelectedView()).getText().toString());

        stack.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250));
        stack.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150));
        stack.onTouchEvent(event(MotionEvent.ACTION_UP, 50));

        assertEquals(List.of("card1"), cards.leftOut);
        assertEquals(List.of("card2", "card3"), cards.items);
        lay(stack);
        assertEquals("card2", ((TextView) stack.getSelectedView()).getText().toString());
    }
}
