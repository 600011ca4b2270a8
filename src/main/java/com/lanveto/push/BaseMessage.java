package com.lanveto.push;

public abstract class BaseMessage<T> implements IMessage<T> {
    protected String mMsgId;
    private boolean mNowJump;

    @Override
    public String getMsgId() {
        return mMsgId;
    }

    @Override
    public void setNowJump(boolean nowJump) {
        mNowJump = nowJump;
    }

    @Override
    public boolean nowJump() {
        return mNowJump;
    }
}
