/*
 * Holds one reply in a comment thread: its own id, the id of the comment it answers, its text and
 * time, and the sending and receiving users. Each field has a getter and setter.
 */
package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public  class ReplyContent implements Serializable{
	
	/**回复评论id*/
	public String scmtId;
	/**被回复评论id*/
	public String toScmtId;
	/**回复评论内容*/
	public String content;
	/**回复时间*/
	public long createTime;
	/**回复发送者*/
	public ReplyContentUser fromUser;
	/**被回复用户*/
	public ReplyContentUser toUser;

	public String getScmtId() {
		return scmtId;
	}

	public void setScmtId(String scmtId) {
		this.scmtId = scmtId;
	}

	public String getToScmtId() {
		return toScmtId;
	}

	public void setToScmtId(String toScmtId) {
		this.toScmtId = toScmtId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * createTime is a long, unlike the text created_at in CommentInfo, so convert values when
	 * moving between them.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public ReplyContentUser getFromUser() {
		return fromUser;
	}

	/**
	 * fromUser and toUser are separate references and start null, so either may be missing when
	 * the reply is read.
	 */
	public void setFromUser(ReplyContentUser fromUser) {
		this.fromUser = fromUser;
	}

	public ReplyContentUser getToUser() {
		return toUser;
	}

	public void setToUser(ReplyContentUser toUser) {
		this.toUser = toUser;
	}

}
