package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

/**
 * A comment on a video, with its author and reply count; sendState tracks a comment being sent.
 */
public class DetailContent implements Serializable {
    private String scmtId;
    private String content;
    private long createTime;
    private int liked;
    private int likeCount;
    private int replyCount;
    private int sendState;
    private DetailCommentFromUser fromUser;

    public String getScmtId() {
        return scmtId;
    }

    public void setScmtId(String scmtId) {
        this.scmtId = scmtId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public DetailCommentFromUser getFromUser() {
        return fromUser;
    }

    public void setFromUser(DetailCommentFromUser fromUser) {
        this.fromUser = fromUser;
    }
}
