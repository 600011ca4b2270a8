// Stand-in for VasDolly's channel reader (com.leon.channel, under its shrunk names; not served): this
// build's package carries no channel block, so it reads no channel.
package com.leon.channel.a;

import android.content.Context;

public class a_2 {
    public static String a(Context context) {
        return null;
    }
}
