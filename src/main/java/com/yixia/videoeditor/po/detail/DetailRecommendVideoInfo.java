/*
 * Describes one related video as plain public fields: counts, status codes, playback fields, and
 * nested user, upload and shop objects. All of them stay null or zero until filled.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POShopWindow;

import java.io.Serializable;

public class DetailRecommendVideoInfo implements DontObs,Serializable{
	public String scid;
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
	public String title;
	public int public_status;
	public String pic;
	/**
	 * play_url and play_json are separate strings, and nothing here derives one from the other.
	 */
	public String play_url;
	public String play_json;
	/** 子标题  */
	public String sub_title;
	public DetailRecommendVideoUser user;
	public DetailRecommendVideoUploadInfo upload;
	/** 推荐权重 */
	public int weight;
	/** 商铺串 */
	public POShopWindow extShop;
	/** 视频来源 */
	public int source;
	public int owner;
}
