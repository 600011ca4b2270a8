/*
 * Serializable holder for one lyrics line: real lyric name and time as strings, the line's
 * cumulative time as an int, the line's lyric text and whether the line is playing. It has only
 * getters and setters.
 */
package com.yixia.videoeditor.recorder.xkx;

import java.io.Serializable;

/**
 * 歌词bean
 * 
 */

public class Lyrics implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable after edits to the class, as long as the
	 * value stays the same.
	 */
	private static final long serialVersionUID = -4509290919843033416L;
	private String itemRealLyricsName;	// 真实歌词名字
	private String itemRealLyricsTime;	// 真实歌词时间
	private int itemLineRelaTime;	// 当前行累计时间
	private String itemLineLyricsName;	// 当前行的歌词名字
	/**
	 * Defaults to false until set.
	 */
	private boolean currentLinePlay;
	
	public boolean isCurrentLinePlay() {
		return currentLinePlay;
	}

	public void setCurrentLinePlay(boolean currentLinePlay) {
		this.currentLinePlay = currentLinePlay;
	}

	public String getItemRealLyricsName() {
		return itemRealLyricsName;
	}

	public void setItemRealLyricsName(String itemRealLyricsName) {
		this.itemRealLyricsName = itemRealLyricsName;
	}

	public String getItemRealLyricsTime() {
		return itemRealLyricsTime;
	}

	public void setItemRealLyricsTime(String itemRealLyricsTime) {
		this.itemRealLyricsTime = itemRealLyricsTime;
	}

	public int getItemLineRelaTime() {
		return itemLineRelaTime;
	}

	public void setItemLineRelaTime(int itemLineRelaTime) {
		this.itemLineRelaTime = itemLineRelaTime;
	}

	public String getItemLineLyricsName() {
		return itemLineLyricsName;
	}

	public void setItemLineLyricsName(String itemLineLyricsName) {
		this.itemLineLyricsName = itemLineLyricsName;
	}
	
	
}
