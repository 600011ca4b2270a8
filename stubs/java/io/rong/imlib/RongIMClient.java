// Stands in for RongCloud IM SDK's client (io.rong, not served): only its receive-listener type.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
