/*
 * Holds one notification payload string, returned as both message and body, with a fixed type of
 * 13 that the receiver and presenter also use.
 */
package com.lanveto.push.vpush;

import com.lanveto.push.BaseMessage;

public class VivoMessage extends BaseMessage<String> {
    private String mMessage;
    private int type = 13;

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        this.mMessage = message;
        this.mMsgId = "";
    }

    @Override
    public String getMsgBody() {
        return mMessage;
    }

    @Override
    public int getType() {
        return type;
    }

}
