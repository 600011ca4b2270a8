// Stand-in for the QuestMobile analytics SDK (com.q.Qt, not served by any registry): it keeps the
// channel it was started with and sends nothing.
package com.q;

import android.content.Context;

public class Qt {
    /** The channel the SDK was started with; null before init. */
    public static volatile String channel;

    public static void init(Context context, String channel) {
        Qt.channel = channel;
    }
}
