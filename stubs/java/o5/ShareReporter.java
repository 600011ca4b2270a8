// Stand-in for the share SDK's reporter (outside SDK, not served): reports nothing.
package o5;

import android.content.Context;

public class ShareReporter {
    public ShareReporter(int flags) {
    }

    public void report(Context context) {
    }
}
