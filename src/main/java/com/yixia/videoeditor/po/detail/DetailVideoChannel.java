/*
 * Holds the main video of a detail page as public fields: share title and description, topics,
 * categories, counts, status codes, playback fields, and nested user, upload, shop, relation and
 * geo objects. title, desc, topic and category start non-null; the nested objects stay null until
 * set.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POShopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailVideoChannel implements DontObs,Serializable{
	/**
	 * 分享短信的标题
	 */
	public String title = "";
	/**
	 * 分享介绍
	 */
	public String desc = "";

	/**
	 * 话题. 可能会有多个
	 **/
	public List<DetailVideoChannelTopic> topic = new ArrayList<DetailVideoChannelTopic>();

	/**
	 * 分类
	 */
	public List<DetailVideoCategory> category = new ArrayList<DetailVideoCategory>();

	public String scid;
	public DetailVideoChannelUser user;
	public int audit_status;
	public int delete_status;
	/** 观看数 */
	public long views_count;
	/** 回顾人气 */
	public String views_count_nice;
	public int upload_status;
	public int comments_count;
	public int attitudes_count;
	public int reposts_count;
	public String created_at;
	public String device_name;
	public String sub_title;
	public int public_status;
	public String pic;
	public String play_url;
	public String play_json;
	public DetailVideoUploadInfo upload;
	/** 商铺串 */
	public POShopWindow extShop;
	/** 视频来源 */
	public int source;
	public int weight;
	
	/**
	 * relation and geo start null, so check them before reading follow, mark or location fields.
	 */
	public DetailVideoChannelRelation relation;
	public DetailVideoChannelGeo geo;
}
