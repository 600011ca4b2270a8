// Stand-in for the push SDK's set-up helper (not served): it registers with no push service, so
// no device token comes and no message is pushed.
package push;

import android.content.Context;

public class MPushHelper {
    public void setup(Context context) {
    }

    public void setupDebug(Context context) {
    }

    public void setupBeta(Context context) {
    }

    public void setupRelease(Context context) {
    }
}
