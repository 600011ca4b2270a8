/*
 * Holds one music entry: int ids and numbers, string fields, and a nested VideoThemeItem.
 * MusicListRes and SearchDataInfo call its URLDecode for each non-null entry after parsing. It
 * implements Serializable, so every non-transient field, theme_info included, must itself be
 * serializable for Java object serialization to write it.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

import java.io.Serializable;

public class MusicListItem implements Serializable {

	private int musicid;
	/**
	 * URLDecode in this class does not reach into this nested object.
	 */
	private VideoThemeItem theme_info;
	private String musicname;
	private int singerid;
	private String singername;
	private int albumid;
	private String albumname;
	private int pubcompanyid;
	private String pubcompanyname;
	private int beatspeed;
	private int cliplen;
	private String iconurl;
	private String packageurl;
	private String packagemd5;
	private String coverurl;
	private String covermd5;

	public VideoThemeItem getTheme_info() {
		return theme_info;
	}

	public void setTheme_info(VideoThemeItem theme_info) {
		this.theme_info = theme_info;
	}

	public int getMusicid() {
		return musicid;
	}

	public void setMusicid(int imusicid) {
		this.musicid = imusicid;
	}

	public String getMusicname() {
		return musicname;
	}

	public void setMusicname(String musicname) {
		this.musicname = musicname;
	}

	public int getSingerid() {
		return singerid;
	}

	public void setSingerid(int isinger) {
		this.singerid = isinger;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String strsinger) {
		this.singername = strsinger;
	}

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String strAlbumname) {
		this.albumname = strAlbumname;
	}

	public int getPubcompanyid() {
		return pubcompanyid;
	}

	public void setPubcompanyid(int pubcompanyid) {
		this.pubcompanyid = pubcompanyid;
	}

	public String getPubcompanyname() {
		return pubcompanyname;
	}

	public void setPubcompanyname(String strpubcompanyname) {
		this.pubcompanyname = strpubcompanyname;
	}

	public int getCliplen() {
		return cliplen;
	}

	public void setCliplen(int cliplen) {
		this.cliplen = cliplen;
	}

	public int getBeatspeed() {
		return beatspeed;
	}

	public void setBeatspeed(int beatspeed) {
		this.beatspeed = beatspeed;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getPackageurl() {
		return packageurl;
	}

	public void setPackageurl(String packageurl) {
		this.packageurl = packageurl;
	}

	public String getPackagemd5() {
		return packagemd5;
	}

	public void setPackagemd5(String packagemd5) {
		this.packagemd5 = packagemd5;
	}

	public String getCoverurl() {
		return coverurl;
	}

	public void setCoverurl(String coverurl) {
		this.coverurl = coverurl;
	}

	public String getCovermd5() {
		return covermd5;
	}

	public void setCovermd5(String covermd5) {
		this.covermd5 = covermd5;
	}

	/**
	 * Decodes the nine string fields in place and leaves the int fields and theme_info as they
	 * are. Calling it twice would decode the strings twice, so each item should go through it
	 * once.
	 */
	public void URLDecode() {
		musicname = Constants.URLDecode(musicname);
		singername = Constants.URLDecode(singername);
		albumname = Constants.URLDecode(albumname);
		pubcompanyname = Constants.URLDecode(pubcompanyname);
		iconurl = Constants.URLDecode(iconurl);
		packageurl = Constants.URLDecode(packageurl);
		packagemd5 = Constants.URLDecode(packagemd5);
		coverurl = Constants.URLDecode(coverurl);
		covermd5 = Constants.URLDecode(covermd5);
	}
}
