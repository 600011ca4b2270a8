// Stand-in for the Aliyun push network layer (anet) utilities: the context its SDK sets at start;
package anet.channel.util;
// the SDK never starts here, so it stays null.

import android.content.Context;

public final class Utils {
    public static Context context;

    private Utils() {
    }
}
