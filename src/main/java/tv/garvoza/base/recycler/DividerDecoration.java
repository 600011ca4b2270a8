package tv.garvoza.base.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a drawable between the items of a horizontal list: each item is followed by the drawable's
 * width, where it is drawn.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, divider == null ? 0 : divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getRight();
            divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            divider.draw(c);
        }
    }
}
