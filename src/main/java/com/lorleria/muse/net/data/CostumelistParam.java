/*
 * Request parameters for a paged list. It adds costumegroupid and pagesize as ints and a context
 * string to the CommonParam fields, and URLEncode encodes only that string after the parent's
 * encoding.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

import com.lorleria.muse.common.Constants;

public class CostumelistParam extends CommonParam {
	private int costumegroupid;
	private int pagesize;
	/**
	 * This String is separate from the android Context passed to the constructor, which goes only
	 * to the parent. It stays null until setContext is called.
	 */
	private String context;

	public CostumelistParam(Context context) {
		super(context);
	}

	public int getCostumegroupid() {
		return costumegroupid;
	}

	public void setCostumegroupid(int costumegroupid) {
		this.costumegroupid = costumegroupid;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String strcontext) {
		this.context = strcontext;
	}

	public void URLEncode() {
		super.URLEncode();
		context = Constants.URLEncode(context);
	}

}
