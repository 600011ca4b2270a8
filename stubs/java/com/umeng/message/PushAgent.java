// Stand-in for the Umeng push SDK: registers no device (the register callback is never called, as
package com.umeng.message;
// when the push service cannot be reached), so no registration id is known.

import android.content.Context;

public final class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void register(IUmengRegisterCallback callback) {
    }

    public <T extends UmengMessageService> void setPushIntentServiceClass(Class<T> cls) {
    }

    public String getRegistrationId() {
        return "";
    }
}
