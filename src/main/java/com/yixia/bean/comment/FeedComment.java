/*
 * Serializable top-level comment record that is also a recycler item. Plain getters and setters
 * cover text, author, target user, counts, parent id, extra parameters and nested child replies.
 * The two BaseItemData methods build Object arrays, one from the id and creation time and one from
 * like count, liked flag and send status. Numbers are turned into strings, so both arrays hold
 * String elements.
 */
package com.yixia.bean.comment;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级评论的数据
 */
public class FeedComment implements BaseItemData, Serializable {
    private String scmt_id = "";
    private String content;
    private String suid;
    private long created_at;
    private int liked_count;
    private int replied_count;
    private int liked;
    private CommentUser from_user;
    private CommentUser to_user;
    /**
     * child_list starts as an empty ArrayList, but setChild_list can replace it with any list,
     * including null.
     */
    private List<FeedChildComment> child_list = new ArrayList<>();

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * sendStatus defaults to 0 and is one of the three values in contentSameCompare, so changing
     * it alters the content array even when the likes are unchanged.
     */
    private int sendStatus = 0;

    public String getScmt_id() {
        return scmt_id;
    }

    public void setScmt_id(String scmt_id) {
        this.scmt_id = scmt_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getReplied_count() {
        return replied_count;
    }

    public void setReplied_count(int replied_count) {
        this.replied_count = replied_count;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public CommentUser getFrom_user() {
        return from_user;
    }

    public void setFrom_user(CommentUser from_user) {
        this.from_user = from_user;
    }

    public CommentUser getTo_user() {
        return to_user;
    }

    public void setTo_user(CommentUser to_user) {
        this.to_user = to_user;
    }

    private String parent_id = "";

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public List<FeedChildComment> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<FeedChildComment> child_list) {
        this.child_list = child_list;
    }

    private String[] extraParams;

    public String[] getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String[] extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public Object[] itemSameCompare() {
        // created_at becomes a decimal string, so a comment with id "a" created at 100 yields
        // {"a", "100"}. An unset id gives "" as the first element.
        return new Object[]{scmt_id, String.valueOf(created_at)};
    }

    @Override
    public Object[] contentSameCompare() {
        // For example, 5 likes, liked 1 and sendStatus 0 give {"5", "1", "0"}. Text, users and
        // replies never enter this array.
        return new Object[]{String.valueOf(liked_count), String.valueOf(liked), String.valueOf(sendStatus)};
    }
}
