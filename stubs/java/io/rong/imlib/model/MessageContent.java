// Stand-in for RongCloud IM SDK's MessageContent (not served): a message body that encodes itself.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
