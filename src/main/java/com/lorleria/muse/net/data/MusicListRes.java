/*
 * Response with a context string and a list of MusicListItem. URLDecode decodes each non-null item
 * in place and leaves the context string as received.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class MusicListRes extends CommonRes {

	private String context;
	private List<MusicListItem> data;

	public String getContext() {
		return context;
	}

	public void setContext(String strcontext) {
		this.context = strcontext;
	}

	public List<MusicListItem> getData() {
		return data;
	}

	public void setData(List<MusicListItem> data) {
		this.data = data;
	}

	@Override
	public void URLDecode() {
		if (null != data) {
			for (MusicListItem infodata : data) {
				if (null != infodata) {
					infodata.URLDecode();
				}
			}
		}
	}

}
