package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the theme strip keeps its panel shown; the list still gets the touch. */
public class RecyclerTouchListener implements View.OnTouchListener {

    private final ThemeListView view;

    public RecyclerTouchListener(ThemeListView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.isAttachedAndActive()) {
            view.showPanel();
        }
        return false;
    }
}
