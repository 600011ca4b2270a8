/*
 * Holds one group entry: an int musicgroupid, a name string and an int isrec. URLDecode decodes
 * only name, and MusicGrouplistRes calls it for each non-null entry.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

public class MusicGroupData {

	private int musicgroupid;
	private String name;
	private int isrec;

	public int getMusicgroupid() {
		return musicgroupid;
	}

	public void setMusicgroupid(int musicgroupid) {
		this.musicgroupid = musicgroupid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsrec() {
		return isrec;
	}

	public void setIsrec(int isrec) {
		this.isrec = isrec;
	}

	public void URLDecode() {
		name = Constants.URLDecode(name);
	}
}
