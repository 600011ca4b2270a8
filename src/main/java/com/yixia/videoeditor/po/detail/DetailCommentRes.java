/*
 * Wraps a page of comments: a count, one DetailContent and the list of DetailComment entries, each
 * with a getter and setter.
 */
package com.yixia.videoeditor.po.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class DetailCommentRes implements Serializable{
	
	
	/**
	 * total is kept apart from commentList, so it need not equal commentList.size().
	 */
	public int total;
	
	public DetailContent comment;
	
	public List<DetailComment> commentList=new ArrayList<DetailComment>();

	
	public DetailContent getComment() {
		return comment;
	}

	public void setComment(DetailContent comment) {
		this.comment = comment;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<DetailComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<DetailComment> commentList) {
		this.commentList = commentList;
	}

}
