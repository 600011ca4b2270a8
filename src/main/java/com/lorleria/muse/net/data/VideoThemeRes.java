/*
 * Adds a list of video themes to the common response fields and decodes the whole list with one
 * call.
 */
package com.lorleria.muse.net.data;

import java.util.ArrayList;

public class VideoThemeRes extends CommonRes {

	private ArrayList<VideoThemeItem> data;

	public VideoThemeRes() {
	}

	public ArrayList<VideoThemeItem> getData() {
		return data;
	}

	public void setData(ArrayList<VideoThemeItem> data) {
		this.data = data;
	}
	
	/**
	 * Skips a null list and any null entries, then decodes each remaining item in place.
	 */
	@Override
	public void URLDecode(){
	    if(data != null){
	        for(VideoThemeItem infodata:data){
	            if(infodata != null){
	                infodata.URLDecode();
	            }
	        }
	    }
	}
}
