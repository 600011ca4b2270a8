/*
 * Gson-mapped chat message: each field takes the JSON key named in its SerializedName annotation,
 * and the nested SenderInfo holds the sender profile read from senderUserInfo. Fields are public
 * and also have plain getters and setters that read and write them directly, so both access paths
 * see the same state. Missing keys leave references null and numbers at zero.
 */
package message;

import com.google.gson.annotations.SerializedName;

/**
 * 聊天消息实体类
 */
public class ChatMessage {

    /**
     * The annotation fixes the JSON key, so renaming a Java field does not change what is read or
     * written.
     */
    @SerializedName("content")
    public String content;
    @SerializedName("cover")
    public String cover;
    /**
     * Raw creation time as a long; createTimeFormat carries a separately supplied display string,
     * and nothing here keeps the two in step.
     */
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("createTimeFormat")
    public String createTimeFormat;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("msgId")
    public String msgId;
    /**
     * Kept as text here, while MessageGroup.LastMessage declares msgType as int.
     */
    @SerializedName("msgType")
    public String msgType;
    @SerializedName("receiverId")
    public String receiverId;
    @SerializedName("senderId")
    public String senderId;
    /**
     * Null when the payload has no senderUserInfo object, so check it before reading sender
     * fields.
     */
    @SerializedName("senderUserInfo")
    public SenderInfo senderUserInfo;
    @SerializedName("title")
    public String title;

    /**
     * The accessors below only read or assign fields, with no validation or conversion.
     */
    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public SenderInfo getSenderUserInfo() {
        return senderUserInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderUserInfo(SenderInfo senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Inner, not static, so code that builds one needs an enclosing ChatMessage, as in message.new
     * SenderInfo().
     */
    public class SenderInfo {

        @SerializedName("icon")
        public String icon;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("nick")
        public String nick;
        /**
         * A plain int copied from JSON; it stays 0 when the key is missing.
         */
        @SerializedName("relation")
        public int relation;
        @SerializedName("userId")
        public String userId;

        public String getIcon() {
            return icon;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getNick() {
            return nick;
        }

        public int getRelation() {
            return relation;
        }

        public String getUserId() {
            return userId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
