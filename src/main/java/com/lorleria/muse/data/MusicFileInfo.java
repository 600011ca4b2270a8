/*
 * Serializable record of one music file within a project fragment. It carries ids, names, a
 * composition flag, a first-frame image, face-detection data and the music as JSON text. Fields
 * are only stored and returned, with no checks or defaults, so every one starts as null.
 */
package com.lorleria.muse.data;

import java.io.Serializable;

public class MusicFileInfo implements Serializable{
	
	/**
	 * Boxed and capitalised; its setter assigns it without this because the parameter is the
	 * lower-case id.
	 */
	private Long Id;
	
	private String musicid;
	
	//project name
	private String projectName;

    //fragment name
    private String fragmentName;

    //filename
    private String filename;

    //is composition
    private Boolean bComposition;

    //first frame image
    private String strframeimg;

    //face detection
    private String facedetection;

    //music json
    private String musicjson;
    
	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public String getMusicid() {
		return musicid;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Returns the boxed Boolean, which stays null until set, so a caller that unboxes it needs a
	 * null check first.
	 */
	public Boolean getBComposition() {
		return bComposition;
	}

	public void setBComposition(Boolean bComposition) {
		this.bComposition = bComposition;
	}

	public String getStrframeimg() {
		return strframeimg;
	}

	public void setStrframeimg(String strframeimg) {
		this.strframeimg = strframeimg;
	}

	public String getFacedetection() {
		return facedetection;
	}

	public void setFacedetection(String facedetection) {
		this.facedetection = facedetection;
	}

	public String getMusicjson() {
		return musicjson;
	}

	public void setMusicjson(String musicjson) {
		this.musicjson = musicjson;
	}
	
}
