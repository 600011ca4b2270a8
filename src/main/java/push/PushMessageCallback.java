package push;

import android.content.Context;

import com.growingio.android.sdk.gpush.core.PushChannel;
import com.growingio.android.sdk.gpush.core.message.OriginalPushMessage;

/**
 * What a push receiver of the app does with the messages and registration results it is given.
 */
public interface PushMessageCallback {
    void onReceiveMessage(Context context, OriginalPushMessage message);

    void onReceiveRegId(Context context, PushChannel channel, String regId);

    void onUnregister(Context context);
}
