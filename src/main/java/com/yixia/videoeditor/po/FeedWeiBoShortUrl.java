/*
 * Holds the parts of a Weibo share link and joins them into strings: a long URL built from
 * CollectionTopLink, stpid and scid, and share titles that put viedoSort before either url_short
 * or that long URL.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * 新浪微博分享时的短链
 * 
 */
public class FeedWeiBoShortUrl implements DontObs, Serializable {

	public String CollectionTopLink = "http://www.videoshare.example/stpid/";

	public String stpid = "";

	public String scid = "";

	public String url_short = "";
	
	public String viedoSort = "";
	
	public String getUrlLong() {
		// With stpid "12" and scid "ab", this returns CollectionTopLink followed by "12?scid=ab".
		return CollectionTopLink+stpid + "?scid=" + scid;
	}
	
	public String getShareTitle() {
		return viedoSort+":" + url_short;
	}
	
	public String getLongShareTitle() {
		return viedoSort+":" + getUrlLong();
	}
	
}
