/*
 * Holds one video theme entry as plain fields with getters and setters, and is serializable so the
 * whole entry can be passed along. After the fields are filled from a response, URLDecode replaces
 * each text field in place with its decoded form, and the numeric id is left as it is.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

import java.io.Serializable;

public class VideoThemeItem implements Serializable {

	private int musicthemeid;
	private String name;
	private String themedesc;
	private String iconurl;
	private String iconurl_large;
	private String themeurl;
	private String thememd5;
	
	public VideoThemeItem() {
	}

	public int getMusicthemeid() {
		return musicthemeid;
	}

	public void setMusicthemeid(int musicthemeid) {
		this.musicthemeid = musicthemeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThemedesc() {
		return themedesc;
	}

	public void setThemedesc(String themedesc) {
		this.themedesc = themedesc;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getIconurl_large() {
		return iconurl_large;
	}

	public void setIconurl_large(String iconurl_large) {
		this.iconurl_large = iconurl_large;
	}

	public String getThemeurl() {
		return themeurl;
	}

	public void setThemeurl(String themeurl) {
		this.themeurl = themeurl;
	}

	public String getThememd5() {
		return thememd5;
	}

	public void setThememd5(String thememd5) {
		this.thememd5 = thememd5;
	}
	
	/**
	 * Runs every String field through Constants.URLDecode and overwrites it with the result. A
	 * second call would decode the stored values again, so it belongs once per freshly filled
	 * item.
	 */
	public void URLDecode(){
	    this.name = Constants.URLDecode(this.name);
	    this.themedesc = Constants.URLDecode(this.themedesc);
	    this.iconurl = Constants.URLDecode(this.iconurl);
	    this.iconurl_large = Constants.URLDecode(this.iconurl_large);
	    this.themeurl = Constants.URLDecode(this.themeurl);
	    this.thememd5 = Constants.URLDecode(this.thememd5);
	}
}
