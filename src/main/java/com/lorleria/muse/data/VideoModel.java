/*
 * Describes one video clip for serialization: its index, image and video names, path, duration,
 * music JSON, and three lists of pause frames, speed-change frames and face-detection ranges.
 * Fields are package-private, so code in this package can read and write them without the
 * accessors.
 */
package com.lorleria.muse.data;

import com.lorleria.mvpowerlibrary.videosplice.Range;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * @ClassName: VideoModel
 * @Description: 视频资源
 *
 *
 */

public class VideoModel implements Serializable{

	private static final long serialVersionUID = 1L;

	int index;

	String strimagename;

	String strVideoPath;

	String strvideoname;

	int ivideoduration;

	String strmusicjson;

	// 暂停帧
	ArrayList<Integer> pauselist;

	// 慢放快放
	ArrayList<Integer> iframelist;

	// 人脸检测
	ArrayList<Range> facelist;

	public int getIndex() {
		return index;
	}

	public void setIndex(int s) {
		this.index = s;
	}

	public String getStrmusicjson() {
		return strmusicjson;
	}

	public void setStrmusicjson(String strmusic) {
		this.strmusicjson = strmusic;
	}

	public ArrayList<Integer> getPauselist() {
		return pauselist;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through here.
	 */
	public void setPauselist(ArrayList<Integer> pauselist) {
		this.pauselist = pauselist;
	}

	public ArrayList<Integer> getIframelist() {
		return iframelist;
	}

	public void setIframelist(ArrayList<Integer> iframelist) {
		this.iframelist = iframelist;
	}

	/**
	 * Serializing a VideoModel also writes these Range objects, so Java serialization needs Range
	 * to be Serializable as well.
	 */
	public ArrayList<Range> getFacelist() {
		return facelist;
	}

	public void setFacelist(ArrayList<Range> facelist) {
		this.facelist = facelist;
	}

	public String getStrvideoname() {
		return strvideoname;
	}

	public void setStrvideoname(String strvideoname) {
		this.strvideoname = strvideoname;
	}

	public String getStrimagename() {
		return strimagename;
	}

	public void setStrimagename(String strimagename) {
		this.strimagename = strimagename;
	}

	public int getIvideoduration() {
		return ivideoduration;
	}

	/**
	 * Takes an Integer but stores an int, so the argument is unboxed and a null would throw.
	 */
	public void setIvideoduration(Integer ivideoduration) {
		this.ivideoduration = ivideoduration;
	}

	public String getStrVideoPath() {
		return strVideoPath;
	}

	public void setStrVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}

	
}
