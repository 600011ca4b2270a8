// Stand-in for VasDolly's channel reader ChannelReaderUtil (com.leon.channel; not served): this
// build's package carries no channel block, so it reads no channel.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
