package com.lanveto.push;

import android.content.Context;

/**
 * What the app shows for a push message.
 */
public interface IPushView {
    void showMsg(Context context, IMessage message);
}
