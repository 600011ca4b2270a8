/*
 * Holds one comment's content, its replies and a timestamp, with getters and setters around public
 * fields. replyContent starts as an empty list.
 */
package com.yixia.videoeditor.po.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so DetailCommentRes holding a list of these can be serialized.
 */
public  class DetailComment implements Serializable {
	
	
	public DetailContent content;
	
	public List<ReplyContent> replyContent=new ArrayList<ReplyContent>();
	
	public long timeStamp;

	public DetailContent getContent() {
		return content;
	}

	public void setContent(DetailContent content) {
		this.content = content;
	}

	public List<ReplyContent> getReplyContent() {
		return replyContent;
	}

	/**
	 * This replaces the list reference, so passing null makes getReplyContent return null instead
	 * of an empty list.
	 */
	public void setReplyContent(List<ReplyContent> replyContent) {
		this.replyContent = replyContent;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
