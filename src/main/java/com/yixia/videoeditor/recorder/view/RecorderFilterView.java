package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The recorder's filter strip over the camera: a sideways fling moves to the next or the previous
 * filter (while {@link #canSwitch}), shows its name and tells the listener; a tap is the view's click.
 */
public class RecorderFilterView extends RelativeLayout {

    /** The filters, in swipe order; filterShowText is the name shown. */
    public enum Filter {
        NONE(R.string.mprecord_record_filter_none),
        MeiYan(R.string.mprecord_record_filter_meiyan);

        public final int filterShowText;

        Filter(int filterShowText) {
            this.filterShowText = filterShowText;
        }
    }

    public interface FilterChangeListener {
        void onFilterChanged(Filter filter);
    }

    public boolean canSwitch = true;
    private Filter filter = Filter.NONE;
    private FilterChangeListener listener;
    private final TextView nameView;
    private final GestureDetector gestures;

    public RecorderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) nameView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        nameView.setGravity(Gravity.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!canSwitch || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                Filter[] filters = Filter.values();
                int step = velocityX < 0 ? 1 : filters.length - 1;
                select(filters[(filter.ordinal() + step) % filters.length]);
                if (listener != null) {
                    listener.onFilterChanged(filter);
                }
                return true;
            }
        });
    }

    /** Starts on the given filter (the pager arguments are the engine's). */
    public void init(FragmentManager fragmentManager, boolean showName, Filter filter, boolean fullScreen) {
        this.filter = filter;
    }

    public void setOnChangedListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    private void select(Filter filter) {
        this.filter = filter;
        nameView.setText(filter.filterShowText);
        nameView.setVisibility(VISIBLE);
        removeCallbacks(hideName);
        postDelayed(hideName, 1000);
    }

    private final Runnable hideName = new Runnable() {
        @Override
        public void run() {
            nameView.setVisibility(GONE);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
