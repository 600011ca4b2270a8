package com.lanveto.push;

/**
 * A push message as one channel delivers it: the channel's own payload, the body the app reads
 * from it, and whether the user already tapped it (then the app jumps to it at once).
 */
public interface IMessage<T> {
    T getMessage();

    void setMessage(T message);

    String getMsgBody();

    /** The channel code: 3 Huawei, 8 Aliyun, 13 vivo. */
    int getType();

    String getMsgId();

    void setNowJump(boolean nowJump);

    boolean nowJump();
}
