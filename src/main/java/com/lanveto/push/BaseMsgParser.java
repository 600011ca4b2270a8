package com.lanveto.push;

public class BaseMsgParser<T> implements IMsgParser<T> {
    @Override
    public String parse(IMessage<T> message) {
        return message == null ? null : message.getMsgBody();
    }
}
