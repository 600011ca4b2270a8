/*
 * Response carrying a context string and a list of CostumelistItem. URLDecode decodes each
 * non-null item in place, skips a null list, and leaves the context string as received.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class CostumelistRes extends CommonRes {

	private String context;
	private List<CostumelistItem> data;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public List<CostumelistItem> getData() {
		return data;
	}

	public void setData(List<CostumelistItem> data) {
		this.data = data;
	}

	@Override
	public void URLDecode() {
		if (null != data) {
			for (CostumelistItem infodata : data) {
				if (null != infodata) {
					infodata.URLDecode();
				}
			}
		}
	}

}
