package tv.garvoza.base.recycler;

import android.content.Context;

/**
 * The support LinearLayoutManager, kept apart so the live lists can be given one type.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
