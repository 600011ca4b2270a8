// Stands in for RongCloud IM SDK's Message (io.rong, not served): an envelope around one body, sent
// or received.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    private MessageContent content;
    private MessageDirection messageDirection = MessageDirection.RECEIVE;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }
}
