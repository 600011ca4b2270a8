// Stand-in for the R8-renamed androidx.viewbinding.ViewBindings (d3.c_2): a is findChildViewById.
package d3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class c_2 {
    private c_2() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
