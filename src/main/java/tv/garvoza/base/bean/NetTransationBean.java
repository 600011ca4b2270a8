package tv.garvoza.base.bean;

import com.google.gson.Gson;

/**
 * A private chat message as it goes over the IM connection: sender, receiver, kind, the ack id
 * that tracks its delivery, the sender's head, the content and whether it was delivered
 * (ChatMessageType).
 */
public class NetTransationBean {

    private String from;
    private String to;
    private int type;
    private String ackId;
    private String avatar;
    private String content;
    private int status;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
