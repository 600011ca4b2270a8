package message;

import ac.c_2;

/**
 * 聊天消息实体类
 */
public class ChatMessage {

    /**
     * Keys in c_2 name the serialized fields; renaming a Java field is safe only if its key string
     * stays the same.
     */
    @c_2("content")
    public String content;
    @c_2("cover")
    public String cover;
    /**
     * Holds a raw numeric time; the preformatted text in createTimeFormat is a separate field and
     * is not derived from it here.
     */
    @c_2("createTime")
    public long createTime;
    @c_2("createTimeFormat")
    public String createTimeFormat;
    @c_2("jumpUrl")
    public String jumpUrl;
    @c_2("msgId")
    public String msgId;
    @c_2("msgType")
    public String msgType;
    @c_2("receiverId")
    public String receiverId;
    @c_2("senderId")
    public String senderId;
    /**
     * SenderInfo is a non-static inner class, so creating it requires an outer ChatMessage
     * instance.
     */
    @c_2("senderUserInfo")
    public SenderInfo senderUserInfo;
    @c_2("title")
    public String title;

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

    public class SenderInfo {

        @c_2("icon")
        public String icon;
        @c_2("jumpUrl")
        public String jumpUrl;
        @c_2("nick")
        public String nick;
        /**
         * Relation is an int here, not an object, and defaults to 0 when the key is absent.
         */
        @c_2("relation")
        public int relation;
        @c_2("userId")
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
