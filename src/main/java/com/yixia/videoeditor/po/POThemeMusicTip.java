/*
 * Holds one music theme entry read from JSON, with display, pricing, lock and purchase fields plus
 * a type supplied by the caller.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POThemeMusicTip  implements DontObs{
	public int type;

	public String sthid;
	public String icon;
	public String banner;
	public String channelPic;//频道背景图
	public String channel;
	public String name;
	public String folderName;

	public String title;
	public String des;
	public int price;   //单价
	public int picType;
	public String downurl;
	public String updateAt;
	public int lockType;
	
	public boolean islock;//是否上锁
	public boolean isbuy;//是否购买
	
	//判断音乐主题类型
	public String group;

	/**
	 * Every field uses an opt getter, so a missing key yields an empty string, 0 or false instead
	 * of throwing. Some JSON keys differ from the field names, such as "desc" for des and
	 * "folder_name" for folderName.
	 */
	public POThemeMusicTip(JSONObject data,int type){
		this.type = type;
		
		sthid = data.optString("sthid");;
		icon = data.optString("icon");
		banner = data.optString("banner");
		channelPic = data.optString("channelPic");
		channel = data.optString("channel");
		name = data.optString("name");
		folderName = data.optString("folder_name");
		title = data.optString("title");
		des = data.optString("desc");
		price = data.optInt("price");
		picType = data.optInt("pic_type");
		downurl = data.optString("downurl");
		updateAt = data.optString("update_at");
		lockType = data.optInt("lock_type");
		islock = data.optBoolean("is_lock");
		isbuy = data.optBoolean("is_buy");
		group = data.optString("group");
	}
}
