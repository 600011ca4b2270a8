/*
 * Describes one discovery topic with its title, channel list, counts, pictures, description and
 * cover, all private and exposed through plain getters and setters. Counts such as vcnt and
 * play_cnt are kept as strings, so callers parse them when they need numbers.
 */
package com.yixia.videoeditor.po.DiscoveryTopic;

import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.NativeAd;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 描述：话题名称 title 话题名称 channels 话题下频道 vcnt 话题下总频道数 pic（vcnt中pic是6个小格子）
 */
public class PODiscoveryTopic implements DontObs, Serializable {

	private String title;
	private ArrayList<PODiscoveryTopicChannels> channels;
	private String vcnt;
	private String pic;
	private String v6_pic;
	private String desc;
	private String play_cnt;
	/**
	 * Defaults to an empty string, while every other String field here starts as null.
	 */
	private String cover = "";
	/**
	 * These two are transient, so the ad entity and the NativeAd helper are left out when the
	 * object is serialized and come back as null after deserialization.
	 */
	public transient XResponseEntity.XIdeaEntity sdkAd;
	public transient NativeAd sdkAdUtil;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PODiscoveryTopicChannels> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<PODiscoveryTopicChannels> channels) {
		this.channels = channels;
	}

	public String getVcnt() {
		return vcnt;
	}

	public void setVcnt(String vcnt) {
		this.vcnt = vcnt;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getV6_pic() {
		return v6_pic;
	}

	public void setV6_pic(String v6_pic) {
		this.v6_pic = v6_pic;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPlay_cnt() {
		return play_cnt;
	}

	public void setPlay_cnt(String play_cnt) {
		this.play_cnt = play_cnt;
	}


	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
