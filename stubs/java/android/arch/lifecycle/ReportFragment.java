// Stand-in for android.arch.lifecycle (not served by any registry): the support library's
// SupportActivity reports its own events, so nothing needs to be injected here.
package android.arch.lifecycle;

import android.app.Activity;

public class ReportFragment {
    public static void injectIfNeededIn(Activity activity) {
    }
}
