/*
 * Wraps a CPushMessage as a BaseMessage so PushClient can handle it alongside other channels.
 */
package com.lanveto.push.alipush;

import com.lanveto.push.BaseMessage;
import com.alibaba.sdk.android.push.notification.CPushMessage;

public class AliMessage extends BaseMessage<CPushMessage> {
    private CPushMessage mMessage;
    private int type = 8;

    public AliMessage(){
        super();
    }

    @Override
    public CPushMessage getMessage() {
        return mMessage;
    }


    @Override
    public void setMessage(CPushMessage message) {
        this.mMessage = message;
        // Copies the ID into the inherited mMsgId, so getMsgId works only after this call; a null
        // message throws here.
        mMsgId = message.getMessageId();
    }

    @Override
    public String getMsgBody() {
        // Returns null until setMessage has been called.
        if (null != mMessage){
            return mMessage.getContent();
        }
        return null;
    }

    @Override
    public int getType() {
        return type;
    }
}
