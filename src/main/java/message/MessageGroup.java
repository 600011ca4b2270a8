/*
 * Gson-mapped summary of a message group: identity, cover and jump link, the list of message
 * types, an unread count and the latest message as a nested LastMessage. Every field binds to the
 * JSON key in its SerializedName annotation, and each getter and setter only reads or assigns the
 * matching public field.
 */
package message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息组实体类
 */

public class MessageGroup {

    @SerializedName("cover")
    public String cover;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    /**
     * Holds an object, not text, despite the name; null when the payload lacks the key.
     */
    @SerializedName("lastMsgContent")
    public LastMessage lastMsgContent;
    /**
     * Null, not an empty list, when the key is missing; the setter stores the caller's list
     * reference as is.
     */
    @SerializedName("msgTypes")
    public List<String> msgTypes;
    @SerializedName("name")
    public String name;
    /**
     * Unread count as sent; nothing here clamps it, so any value passes through.
     */
    @SerializedName("unread")
    public int unread;

    public String getCover() {
        return cover;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public LastMessage getLastMsgContent() {
        return lastMsgContent;
    }

    public List<String> getMsgTypes() {
        return msgTypes;
    }

    public String getName() {
        return name;
    }

    public int getUnread() {
        return unread;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLastMsgContent(LastMessage lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setMsgTypes(List<String> msgTypes) {
        this.msgTypes = msgTypes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Inner class, so creating one in code needs an enclosing MessageGroup instance.
     */
    public class LastMessage {

        @SerializedName("content")
        public String content;
        /**
         * createTime and createTimeFormat arrive separately and are never derived from each other
         * here.
         */
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("createTimeFormat")
        public String createTimeFormat;
        @SerializedName("msgId")
        public String msgId;
        /**
         * Numeric here, unlike ChatMessage's String msgType, so the two fields are not
         * interchangeable in code.
         */
        @SerializedName("msgType")
        public int msgType;
        @SerializedName("title")
        public String title;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreateTimeFormat() {
            return createTimeFormat;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeFormat(String createTimeFormat) {
            this.createTimeFormat = createTimeFormat;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
