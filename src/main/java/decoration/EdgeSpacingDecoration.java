package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space at the two ends of a list: start pixels before the first row and end pixels after the
 * last, along the orientation (1 vertical, 0 horizontal).
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int start;
    public final int end;

    public EdgeSpacingDecoration(int orientation, int start, int end) {
        this.orientation = orientation;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean vertical = orientation == 1;
        if (position == 0) {
            if (vertical) outRect.top = start;
            else outRect.left = start;
        }
        if (position == count - 1) {
            if (vertical) outRect.bottom = end;
            else outRect.right = end;
        }
    }
}
