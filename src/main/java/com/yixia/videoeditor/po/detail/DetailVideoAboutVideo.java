/*
 * Wraps the list of related videos behind a getter and setter. The list starts empty.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailVideoAboutVideo implements DontObs,Serializable{
	
	
	private List<DetailRecommendVideoInfo> about=new ArrayList<DetailRecommendVideoInfo>();

	public List<DetailRecommendVideoInfo> getAbout() {
		return about;
	}

	/**
	 * This keeps the caller's list reference, so later changes to that list show through getAbout.
	 * Passing null replaces the empty default.
	 */
	public void setAbout(List<DetailRecommendVideoInfo> about) {
		this.about = about;
	}
	
}
