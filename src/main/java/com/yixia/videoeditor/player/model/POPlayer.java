/*
 * Holds one video for the player as a serializable bean: its play URL, its width and height, a
 * cover image URL, flags for local, ad and width-limited videos, and counters such as play count,
 * duration and list position. Two beans are equal, and hash alike, by play URL alone. The
 * controller uses the width, height and cover URL to size and fill the cover, and the player uses
 * the URL and the local flag to start playback.
 */
package com.yixia.videoeditor.player.model;

import com.yixia.bean.DontObs;
import com.yixia.deliver.model.VideoCardStatistics;

import java.io.Serializable;

/** 
 * Title: POPlayer.java
 *
 * Description:  Player数据bean
 * 
 */
public class POPlayer implements DontObs,Serializable {
	
	/**
	 * Only the four-argument constructor sets this; MPLocalVideoPlayer starts playback only when
	 * it is true.
	 */
	private boolean isLocalVideo = false;//是否为本地视频
	private boolean isAD = false;//是否是广告
	private boolean isLimitW = false;//是否限制宽度
	private String playUrl;
	/**
	 * Used by MPLocalVideoPlayer as the video size until the engine reports its own.
	 */
	private int width;
	private int height;
	private VideoCardStatistics cardViewVideo;
	private long playCount;//播放数量
	private long duration;//播放时长
	private int position;//位置
	private String cover;
	private String jsonUrl;
	private String loadingCover;

	
	public POPlayer(){
	}
	
	public POPlayer(String url,int width,int height){
		this.playUrl = url;
		this.width=width;
		this.height=height;
	}
	
	public POPlayer(String url,int width,int height,boolean isLocal){
		this.playUrl = url;
		this.width=width;
		this.height=height;
		this.isLocalVideo=isLocal;
	}

	public VideoCardStatistics getCardViewVideo() {
		return cardViewVideo;
	}

	public void setCardViewVideo(VideoCardStatistics video) {
		this.cardViewVideo=video;
	}

	public long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setPosition(int position) {
		this.position=position;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * The cover image URL lives in the field cover; the controller loads it into its cover view.
	 */
	public void setImgUrl(String cover) {
		this.cover=cover;
	}
	
	public String getImgUrl() {
		return cover;
	}
	
	public void setWidth(int width) {
		this.width=width;
	}

	public void setHeight(int height) {
		this.height=height;
	}

	public int getPoPlayerWidth() {
		return width;
	}
	
	public int getPoPlayerHeight() {
		return height;
	}
	
	public String getPlayUrl() {
		return playUrl;
	}
	
	public String getJsonUrl(){
		return this.jsonUrl;
	}
	
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public boolean isLocalVideo() {
		return isLocalVideo;
	}
	
	/**
	 * Two players are equal when their play URLs match; this player needs a non-null playUrl,
	 * and any other argument is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof POPlayer)) {
			return false;
		}
		POPlayer player=(POPlayer)o;
		return this.playUrl.equals(player.playUrl);
	}

	@Override
	public int hashCode() {
		// A null URL hashes to 0, so hashCode stays defined where equals would need a URL.
		return playUrl == null ? 0 : playUrl.hashCode();
	}

	public boolean isAD() {
		return isAD;
	}

	public void setAD(boolean isAD) {
		this.isAD = isAD;
	}
	
	public boolean isLimitW() {
		return isLimitW;
	}

	public void setLimitW(boolean isLimitW) {
		this.isLimitW = isLimitW;
	}
	
}
