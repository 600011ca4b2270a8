/*
 * Holds one list entry: an int costumeid and three strings, icon, costumeurl and costumemd5.
 * URLDecode rewrites only the three strings, so each item should go through it once after parsing.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

public class CostumelistItem {

	private int costumeid;
	private String icon;
	private String costumeurl;
	private String costumemd5;

	public int getCostumeid() {
		return costumeid;
	}

	public void setCostumeid(int costumeid) {
		this.costumeid = costumeid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCostumeurl() {
		return costumeurl;
	}

	public void setCostumeurl(String costumeurl) {
		this.costumeurl = costumeurl;
	}

	public String getCostumemd5() {
		return costumemd5;
	}

	public void setCostumemd5(String costumemd5) {
		this.costumemd5 = costumemd5;
	}

	/**
	 * CostumelistRes.URLDecode calls this for each non-null entry of its data list.
	 */
	public void URLDecode() {
		icon = Constants.URLDecode(icon);
		costumeurl = Constants.URLDecode(costumeurl);
		costumemd5 = Constants.URLDecode(costumemd5);
	}
}
