/*
 * Groups discovery banner data: a size string, a reward bonus count, an optional collection
 * entrance, and a list of POFeed items read and replaced through getters and setters.
 */
package com.yixia.videoeditor.po.DiscoveryTopic;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POFeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PODiscoveryBannerBase implements DontObs, Serializable {

	private String size;

	private int reward_bonus;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public PODiscoveryCoolectionEntrance collection;

	/**
	 * Starts as an empty list, but setList stores whatever reference it gets, so getList returns
	 * null after setList(null). getList hands out this same list, so a caller that changes it
	 * changes this object.
	 */
	private List<POFeed> list = new ArrayList<POFeed>();

	public List<POFeed> getList() {
		return list;
	}

	public void setList(List<POFeed> list) {
		this.list = list;
	}

	public int getReward_bonus() {
		return reward_bonus;
	}

	public void setReward_bonus(int reward_bonus) {
		this.reward_bonus = reward_bonus;
	}

}
