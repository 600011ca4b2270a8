/*
 * Bundles channel data, comments and related videos. Only the about list starts non-null; channels
 * and comment stay null until set.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailChannelInfo implements DontObs,Serializable{
	
	public DetailVideoChannel channels;
	public Comment comment;
	public List<DetailRecommendVideoInfo> about=new ArrayList<DetailRecommendVideoInfo>();
	
}
