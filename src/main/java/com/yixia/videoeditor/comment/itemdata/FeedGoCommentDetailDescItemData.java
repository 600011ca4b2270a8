/*
 * Holds a display text and a comment id for one list row; desc starts with a fixed Chinese label.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 跳转完整一级评论文案
 * 
 */
public class FeedGoCommentDetailDescItemData implements BaseItemData {
	public String desc="查看全部回复";
	public String scmtid = "";

	public FeedGoCommentDetailDescItemData() {
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getScmtid() {
		return scmtid;
	}

	public void setScmtid(String scmtid) {
		this.scmtid = scmtid;
	}

	@Override
	public Object[] itemSameCompare() {
		return new Object[] { scmtid };
	}

	@Override
	public Object[] contentSameCompare() {
		// The empty content array leaves nothing to compare, so a change to desc is not reflected
		// here.
		return new Object[] {};
	}

}
