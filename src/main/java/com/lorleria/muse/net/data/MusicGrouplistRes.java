/*
 * Response holding a list of MusicGroupData. URLDecode skips a null list and null entries and
 * decodes the rest in place.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class MusicGrouplistRes extends CommonRes {
	private List<MusicGroupData> data;

	public List<MusicGroupData> getData() {
		return data;
	}

	public void setData(List<MusicGroupData> data) {
		this.data = data;
	}

	@Override
	public void URLDecode() {
		if (null != data) {
			for (MusicGroupData infodata : data) {
				if (null != infodata) {
					infodata.URLDecode();
				}
			}
		}
	}

}
