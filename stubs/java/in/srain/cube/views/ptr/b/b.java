// Stands in for ultra-ptr's util.PtrLocalDisplay under the shrunk name the tree imports
// (in.srain.cube:ultra-ptr 1.0.11 serves it only as in.srain.cube.views.ptr.util.PtrLocalDisplay).
package in.srain.cube.views.ptr.b;

import android.content.res.Resources;

public class b {
    /** dp2px */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
