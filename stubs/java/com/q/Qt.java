// Stand-in for the QuestMobile analytics SDK (com.q.Qt, not served by any registry): it records
// and sends nothing.
package com.q;

import android.content.Context;

public class Qt {
    public static void init(Context context, String channel) {
    }
}
