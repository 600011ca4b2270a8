/*
 * Turns the system screen broadcasts into a single on/off callback. register builds a receiver for
 * screen-on, screen-off and user-present and registers it with the given context. onReceive maps
 * screen-off to false, and reports true on unlock or on screen-on when no keyguard is locked.
 * Unregistering is left to the caller, except that a receiver with no listener unregisters itself
 * on its first broadcast.
 */
package com.yixia.sdk.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.yixia.util.Logger;

public class ScreenReceiver extends BroadcastReceiver {
    private ScreenListener listener;

    public interface ScreenListener {
        /**
         * 用户开屏或锁屏回调接口
         * screenOn: true 开屏 且 解锁, false 锁屏 或者 灭屏
         */
        public void onScreenChanged(boolean screenOn);
    }

    /**
     * Returns null and registers nothing when the context or listener is null, so callers must
     * check the result before keeping or unregistering it.
     */
    public static ScreenReceiver register(final Context context, final ScreenListener listener) {
        ScreenReceiver receiver = null;
        //注册广播接收器
        if (context != null && listener != null) {
            receiver = new ScreenReceiver(listener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }

        return receiver;
    }

    //构造函数
    public ScreenReceiver(ScreenListener listener) {
        this.listener = listener;
    }

    //重写onReceive方法
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            Logger.d("ScreenReceiver", "listener is null && can not callback");
            if (context != null) {
                Logger.d("ScreenReceiver", "listener is null && this is unused BroadcastReceiver");
                // Only a receiver built directly through the constructor with a null listener gets
                // here, since register never builds one without a listener.
                context.unregisterReceiver(this);
            }
            return;
        }

        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            Logger.d("ScreenReceiver", "intent is null || action is empty");
            return;
        }

        Logger.d("ScreenReceiver", "onReceive=" + intent.getAction());
        // The String switch compares with equals; any action besides the three cases produces no
        // callback.
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                listener.onScreenChanged(false);
                break;
            // Screen on reports true only when no keyguard is locked; user present reports the unlock.
            case Intent.ACTION_SCREEN_ON:
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // A missing KeyguardManager is treated as unlocked, so true is reported at once.
                if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
                    listener.onScreenChanged(true);
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                // Nothing here filters repeats, so a listener may see the same state twice in a
                // row and should tolerate it.
                listener.onScreenChanged(true);
                break;
        }
    }
}
