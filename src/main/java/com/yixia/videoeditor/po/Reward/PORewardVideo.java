/*
 * A POChannel with reward fields for bonus, rank and two flags. Both constructors only call
 * POChannel's, so these fields start null or false.
 */
package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;

import java.io.Serializable;

import org.json.JSONObject;

public class PORewardVideo extends POChannel implements DontObs, Serializable {
	//赚取票数
	public String bonus;
	//排名
	public String rank;
	
	public boolean exp;
	
	public boolean favourite;

	public PORewardVideo() {
		super();
	}

	public PORewardVideo(JSONObject dataJson) {
		super(dataJson);
	}
}
