/*
 * A ViewPager that passes both touch callbacks to the stock ViewPager; if that call throws any
 * Exception, it swallows it and reports the event as not handled.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixPageViewPager extends ViewPager {

    public FixPageViewPager(@NonNull Context context) {
        super(context);
    }

    public FixPageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        // Reached only when the superclass threw; false tells the caller the event was not
        // consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }
}
