package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space at the outer edges of a grid of spanCount columns (orientation 1, vertical): horizontal
 * pixels before the first column and after the last, vertical pixels above the first row.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int spanCount;
    public final int horizontal;
    public final int vertical;

    public GridSpacingDecoration(int orientation, int spanCount, int horizontal, int vertical) {
        this.orientation = orientation;
        this.spanCount = spanCount;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = SpanIndex.of(view);
        boolean first = parent.getChildAdapterPosition(view) < spanCount;
        if (orientation == 1) {
            if (column == 0) outRect.left += horizontal;
            if (column == spanCount - 1) outRect.right += horizontal;
            if (first) outRect.top += vertical;
        } else {
            if (column == 0) outRect.top += vertical;
            if (column == spanCount - 1) outRect.bottom += vertical;
            if (first) outRect.left += horizontal;
        }
    }
}
