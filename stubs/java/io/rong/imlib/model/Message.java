// Stands in for RongCloud IM SDK's Message (io.rong, not served): an envelope around one body.
package io.rong.imlib.model;

public class Message {
    private MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
