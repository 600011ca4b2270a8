package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a list: each row but the first is moved down (orientation 1,
 * vertical) or right (0, horizontal) by spacing pixels.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int spacing;

    public VerticalSpacingDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) return;
        if (orientation == 1) outRect.top = spacing;
        else outRect.left = spacing;
    }
}
