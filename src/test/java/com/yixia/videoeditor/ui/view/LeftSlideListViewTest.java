package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.po.POThemeSingle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import tv.garvoza.play.Screens;

/** A drag over a row slides that row's SlideView left, no further than its threshold (70dp). */
@RunWith(RobolectricTestRunner.class)
public class LeftSlideListViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aDragOverARowSlidesItsSlideView() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        POThemeSingle theme = new POThemeSingle();
        SlideView row = new SlideView(activity);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        theme.slideView = row;
        LeftSlideListView list = new LeftSlideListView(activity);
        list.setAdapter(new ArrayAdapter<POThemeSingle>(activity, 0, List.of(theme)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position).slideView;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(320, 400));
        shadowOf(Looper.getMainLooper()).idle();

        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 50));
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 260, 50));
        assertEquals(0, list.getPosition());
        assertEquals(40, row.getScrollX());

        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 50));
        assertEquals(70, row.getScrollX());
    }
}
