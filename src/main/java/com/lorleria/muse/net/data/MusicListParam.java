/*
 * Request parameters for a paged music list. It adds musicgroupid, iserc and pagesize as ints and
 * a context string to the CommonParam fields. URLEncode encodes only that string, after the
 * parent's encoding.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

import com.lorleria.muse.common.Constants;

public class MusicListParam extends CommonParam {
	private int musicgroupid;
	private int iserc;
	private int pagesize;
	private String context;

	public MusicListParam(Context context) {
		super(context);
	}

	public int getMusicgroupid() {
		return musicgroupid;
	}

	public void setMusicgroupid(int musicgroupid) {
		this.musicgroupid = musicgroupid;
	}

	public int getIserc() {
		return iserc;
	}

	public void setIserc(int iserc) {
		this.iserc = iserc;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * This accessor pair is named getMusicListContext and setMusicListContext, but it reads and
	 * writes the same context field that URLEncode encodes.
	 */
	public String getMusicListContext() {
		return context;
	}

	public void setMusicListContext(String context) {
		this.context = context;
	}

	public void URLEncode() {
		super.URLEncode();
		context = Constants.URLEncode(context);
	}

}
