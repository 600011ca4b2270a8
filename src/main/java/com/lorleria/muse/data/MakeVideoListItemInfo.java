/*
 * Mutable holder for one row of a video-making list: project and fragment names, a first-frame
 * string, a face-detection value, a file name and a display flag that starts as true.
 */
package com.lorleria.muse.data;

/**
 *
 * @ClassName: MakeVideoListItemInfo
 * @Description: 制作视频列表项目entity
 *
 *
 */

public class MakeVideoListItemInfo {
	
	//项目名称
	private String strProjrctName;
	
	//片段名称
	private String strFragmentName;
	
	//片段第一帧
	private String strVideoFristFrame;
	
	//是否显示蒙板
	private Boolean bshow = true;
	
	/**
	 * Kept as a plain string; nothing here checks its format.
	 */
	private String facedetection;
	
	private String filename;
	
	/**
	 * Returns a primitive, so the stored Boolean is unboxed here and must not be null, or this
	 * call throws a NullPointerException.
	 */
	public boolean getBshow() {
		return bshow;
	}

	public void setBshow(Boolean bshow) {
		this.bshow = bshow;
	}

	public String getStrVideoFristFrame() {
		return strVideoFristFrame;
	}

	public void setStrVideoFristFrame(String strVideoFristFrame) {
		this.strVideoFristFrame = strVideoFristFrame;
	}

	public String getStrProjrctName() {
		return strProjrctName;
	}

	public void setStrProjrctName(String strProjrctName) {
		this.strProjrctName = strProjrctName;
	}

	public String getStrFragmentName() {
		return strFragmentName;
	}

	public void setStrFragmentName(String strFragmentName) {
		this.strFragmentName = strFragmentName;
	}


	public String getFacedetection() {
		return facedetection;
	}

	public void setFacedetection(String facedetection) {
		this.facedetection = facedetection;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	

}
