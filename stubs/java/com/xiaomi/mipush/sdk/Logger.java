// Stand-in for the Xiaomi MiPush SDK: its logger setting.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
