/*
 * Holds a display text and a comment id for one list row; getters and setters reach both fields,
 * and the two compare methods return the id as the identity key and the text as the content key.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 跳转完整二级评论文案
 * 
 */
public class FeedChildCommentCountDescItemData implements BaseItemData {

	public String desc;
	/**
	 * Starts empty rather than null, though setScmtid may still store null.
	 */
	public String scmtid = "";

	public FeedChildCommentCountDescItemData() {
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
		return new Object[] { desc };
	}

}
