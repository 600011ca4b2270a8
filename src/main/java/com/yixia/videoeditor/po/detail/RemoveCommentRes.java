/*
 * Holds a delete result: a long deleted value and the deletedscmtid string, with a getter and
 * setter for each.
 */
package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public  class RemoveCommentRes implements Serializable{
	
	/**
	 * deleted reads 0 until setDeleted is called.
	 */
	private long deleted;
	
	private String deletedscmtid;

	public long getDeleted() {
		return deleted;
	}

	public void setDeleted(long deleted) {
		this.deleted = deleted;
	}

	public String getDeletedscmtid() {
		return deletedscmtid;
	}

	public void setDeletedscmtid(String deletedscmtid) {
		this.deletedscmtid = deletedscmtid;
	}
	

}
