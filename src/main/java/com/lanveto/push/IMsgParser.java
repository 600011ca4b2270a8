package com.lanveto.push;

/**
 * Reads the body the app shows out of a channel's message.
 */
public interface IMsgParser<T> {
    String parse(IMessage<T> message);
}
