/*
 * Serializable holder for a feed video's width and height, both starting at 0 and reachable as
 * public fields or through plain getters and setters.
 */
package com.yixia.videoeditor.home.ui.share;

import java.io.Serializable;

public class ShareFeedData implements Serializable {
	
	//当前FeedData 的视频宽度
	public int feedVideoW = 0 ;
	//当前FeedData 的视频高度
	public int feedVideoH = 0 ;



	public int getFeedVideoW() {
		return feedVideoW;
	}

	public void setFeedVideoW(int feedVideoW) {
		this.feedVideoW = feedVideoW;
	}

	public int getFeedVideoH() {
		return feedVideoH;
	}

	public void setFeedVideoH(int feedVideoH) {
		this.feedVideoH = feedVideoH;
	}
	
	

}
