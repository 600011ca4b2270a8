/*
 * Smooth scroller for SnapLinearLayoutManager that always scrolls toward higher positions,
 * whatever the target. The speed comes from SCROLL_SPEED scaled by screen density.
 */
package app.follow;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class TopSmoothScroller extends UserMediaFragment.SnapLinearLayoutManager.SnapSmoothScroller {
    public TopSmoothScroller(UserMediaFragment.SnapLinearLayoutManager manager, Context context) {
        manager.super(context);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(0, 1);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // For example, 25 / 480 dpi is about 0.052 ms per pixel.
        return UserMediaFragment.SnapLinearLayoutManager.SCROLL_SPEED / displayMetrics.densityDpi;
    }
}
